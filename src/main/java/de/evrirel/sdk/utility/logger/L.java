package de.evrirel.sdk.utility.logger;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Log wrapper allowing users to add multiple log sinks. This will typically include writing to a file or sending logs to a server or both!
 *
 */
public class L
{

    /**
     * Registered log sinks.
     */
    private static List<LogSink> sinks = new ArrayList<LogSink>();

    /**
     * Tags longer than this are cut to the first 85 characters.
     */
    private static final int MAXIMUM_TAG_LENGTH = 85;

    /**
     * Setup logger with a list of sinks.
     *
     * @param sinks List of sinks
     */
    public static void setup(final List<LogSink> sinks)
    {
        // Sinks are added, not replaced, so calling setup twice registers the same sinks twice and
        // each message reaches them twice.
        L.sinks.addAll(sinks);
        v("Log setup completed (%d sinks: %s)",sinks.size(), sinks.toString());
    }

    /**
     * Builds a tag like "Foo.java:42 (main)" from the caller's source position and the current
     * thread name.
     */
    private static String createTag()
    {
        final Throwable stackTrace = new Throwable();
        final StackTraceElement[] stackTraceElements = stackTrace.getStackTrace();
        // Index 3 is the caller of L: 0 is createTag, 1 is println, 2 is the public v/d/i/w/e
        // method. Adding a wrapper layer would shift this index.
        if (stackTraceElements.length < 4)
        {
            throw new IllegalStateException("Synthetic stacktrace didn't have enough elements: are you using proguard?");
        }

        final String filename = stackTraceElements[3].getFileName();
        final int lineNumber = stackTraceElements[3].getLineNumber();
        final String threadName = Thread.currentThread().getName();
        final String tag = String.format("%s:%d (%s)", filename, lineNumber, threadName);
        return (tag.length() > MAXIMUM_TAG_LENGTH) ? tag.substring(0, MAXIMUM_TAG_LENGTH) : tag;
    }

    private static void println(final int priority, final Throwable tr, String format, final Object... args)
    {
        // With no sinks the message is dropped before any formatting or stack walk, so logging
        // before setup costs little.
        if (sinks.size() > 0)
        {
            final String tag = createTag();
            // Without args the format is used as is, so a message with a literal % does not throw.
            if (args.length > 0)
            {
                format = String.format(format, args);
            }
            if (tr != null)
            {
                format += "\n" + Log.getStackTraceString(tr);
            }
            for (final LogSink sink : sinks)
            {
                sink.println(priority, tag, format);
            }
        }
    }

    /**
     * Send a VERBOSE log message
     *
     * @param format log format
     * @param args   log arguments
     */
    public static void v(final String format, final Object... args)
    {
        println(Log.VERBOSE, null, format, args);
    }

    /**
     * Send a VERBOSE log message with Throwable
     *
     * @param tr     log throwable
     * @param format log format
     * @param args   log arguments
     */
    public static void v(final Throwable tr, final String format, final Object... args)
    {
        println(Log.VERBOSE, tr, format, args);
    }

    /**
     * Send a DEBUG log message
     *
     * @param format log format
     * @param args   log arguments
     */
    public static void d(final String format, final Object... args)
    {
        println(Log.DEBUG, null, format, args);
    }

    /**
     * Send a DEBUG log message with Throwable
     *
     * @param tr     log throwable
     * @param format log format
     * @param args   log arguments
     */
    public static void d(final Throwable tr, final String format, final Object... args)
    {
        println(Log.DEBUG, tr, format, args);
    }

    /**
     * Send an INFO log message
     *
     * @param format log format
     * @param args   log arguments
     */
    public static void i(final String format, final Object... args)
    {
        println(Log.INFO, null, format, args);
    }

    /**
     * Send an INFO log message with Throwable
     *
     * @param tr     log throwable
     * @param format log format
     * @param args   log arguments
     */
    public static void i(final Throwable tr, final String format, final Object... args)
    {
        println(Log.INFO, tr, format, args);
    }

    /**
     * Send a WARN log message
     *
     * @param format log format
     * @param args   log argument
     */
    public static void w(final String format, final Object... args)
    {
        println(Log.WARN, null, format, args);
    }

    /**
     * Send a WARN log message with Throwable
     *
     * @param tr     log throwable
     * @param format log format
     * @param args   log arguments
     */
    public static void w(final Throwable tr, final String format, final Object... args)
    {
        println(Log.WARN, tr, format, args);
    }

    /**
     * Send an ERROR log message
     *
     * @param format log format
     * @param args   log arguments
     */
    public static void e(final String format, final Object... args)
    {
        println(Log.ERROR, null, format, args);
    }

    /**
     * Send an ERROR log message with Throwable
     *
     * @param tr     log throwable
     * @param format log format
     * @param args   log arguments
     */
    public static void e(final Throwable tr, final String format, final Object... args)
    {
        println(Log.ERROR, tr, format, args);
    }
}
