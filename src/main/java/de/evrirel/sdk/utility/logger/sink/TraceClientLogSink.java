/*
 * Forwards log messages to the shared TraceClient instance, choosing a client method by Android
 * priority and dropping the tag.
 */
package de.evrirel.sdk.utility.logger.sink;

import android.util.Log;

import de.evrirel.sdk.utility.logger.LogSink;
import de.evrirel.sdk.utility.trace.TraceClient;

public class TraceClientLogSink implements LogSink {

    private TraceClient client = TraceClient.getInstance();

    @Override
    public void println(int priority, String tag, String msg) {
        // The Log constants rise from VERBOSE to ASSERT, so only INFO, WARN, ERROR and ASSERT pass
        // this check; lower ones are dropped.
        if (priority >= Log.INFO) {
            switch (priority) {
                case Log.VERBOSE:
                    client.t(msg);
                    break;
                case Log.DEBUG:
                    client.d(msg);
                    break;
                case Log.INFO:
                    client.i(msg);
                    break;
                case Log.WARN:
                    client.w(msg);
                    break;
                case Log.ERROR:
                    client.e(msg);
                    break;
                case Log.ASSERT:
                    client.f(msg);
                    break;
                // Priorities outside the Log constants are ignored.
                default:
                    break;
            }
        }
    }
}
