/*
 * Output that L passes each finished message to, with priority and tag.
 */
package de.evrirel.sdk.utility.logger;

public interface LogSink {
    void println(int priority, String tag, String msg);
}
