/*
 * Sink that hands each message unchanged to Android's Log.println with the same priority and tag.
 */
package de.evrirel.sdk.utility.logger.sink;

import android.util.Log;

import de.evrirel.sdk.utility.logger.LogSink;

public class DeviceLogSink implements LogSink {
    @Override
    public void println(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }
}
