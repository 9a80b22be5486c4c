package de.evrirel.sdk.utility.logger.sink;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import de.evrirel.sdk.utility.logger.LogSink;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The {@link FileLogSink} allows to log messages into a file.
 *
 */
public class FileLogSink implements LogSink {

    /**
     * Formatter for the time in the entries.
     */
    private SimpleDateFormat formatter;
    /**
     * Handler task for writing to the log file in an extra thread.
     */
    private Handler handler;

    /**
     * All writes go through one background thread, so messages reach the file in the order they
     * were posted. The header is posted here so it is always first.
     */
    public FileLogSink(final Context context, final String directory, final String filePrefix) {
        final HandlerThread handlerThread = new HandlerThread("FileLogSink/HandlerThread");
        //lowest priority for the writer thread
        handlerThread.setPriority(Thread.MIN_PRIORITY);
        handlerThread.start();
        // The formatter is used only from callers of println and logHeader, not from the writer
        // thread; getTimeStamp is synchronized, since those callers may be several threads.
        formatter = new SimpleDateFormat("MM-dd HH:mm:ss");
        handler = new LogMessageHandler(handlerThread.getLooper(), directory, filePrefix);
        logHeader(context);
    }

    @Override
    public void println(int priority, String tag, String msg) {
        // Produces lines like "01-02 09:30:00: D Foo.java:42 (main)  message".
        logMessageInBackground(String.format("%s: %s %s  %s\n", getTimeStamp(), getPriority(priority), tag, msg));
    }

    private void logHeader(final Context context) {
        String appVersion = null;
        // -1 stays in the header when the package info cannot be read.
        int appBuild = -1;
        try {
            final PackageManager manager = context.getPackageManager();
            final PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            appVersion = info.versionName;
            appBuild = info.versionCode;
        } catch (final PackageManager.NameNotFoundException e) {
        }
        logMessageInBackground(String.format("Log %s %s\n", context.getPackageName(), getTimeStamp()));
        logMessageInBackground("------------------------------------------------------------------------------\n");
        logMessageInBackground(String.format("App:         %s %s (%d)\n", context.getPackageName(), normalizeValue(appVersion), appBuild));
        logMessageInBackground(String.format("Android:     %s / %d (%s, %s)\n", normalizeValue(Build.VERSION.RELEASE), Build.VERSION.SDK_INT, normalizeValue(Build.VERSION.INCREMENTAL), normalizeValue(Build.VERSION.CODENAME)));
        logMessageInBackground(String.format("Brand:       %s\n", normalizeValue(Build.BRAND)));
        logMessageInBackground(String.format("Model:       %s\n", normalizeValue(Build.MODEL)));
        logMessageInBackground(String.format("Product:     %s\n", normalizeValue(Build.PRODUCT)));
        logMessageInBackground(String.format("Device:      %s\n", normalizeValue(Build.DEVICE)));
        logMessageInBackground(String.format("Fingerprint: %s\n", normalizeValue(Build.FINGERPRINT)));
        logMessageInBackground(String.format("Tags:        %s\n", normalizeValue(Build.TAGS)));
        logMessageInBackground(String.format("Hardware:    %s\n", normalizeValue(Build.HARDWARE)));
        logMessageInBackground("------------------------------------------------------------------------------\n");
    }

    private synchronized String getTimeStamp() {
        return formatter.format(new Date());
    }

    /**
     * Returns at once; the actual write happens on the handler thread.
     */
    private void logMessageInBackground(final String message) {
        final Message msg = handler.obtainMessage();
        msg.obj = message;
        handler.sendMessage(msg);
    }


    /**
     * Converts a log level to a string.
     *
     * @param priority the log level
     * @return the string for the log level or "?" if unknown log level is given
     */
    @SuppressWarnings("SameReturnValue")
    protected static String getPriority(final int priority) {
        // Maps Android log levels to the single letters used in each file line.
        switch (priority) {
            case Log.ASSERT:
                return "A";
            case Log.DEBUG:
                return "D";
            case Log.ERROR:
                return "E";
            case Log.INFO:
                return "I";
            case Log.VERBOSE:
                return "V";
            case Log.WARN:
                return "W";
        }
        return "?";
    }

    /**
     * Shows "-" in the header for any Build field that is null.
     */
    private String normalizeValue(final String value) {
        return value == null ? "-" : value;
    }


    /**
     * This {@link android.os.Handler} is responsible to write log messages to the log file.
     */
    private static class LogMessageHandler extends Handler {

        /**
         * Name of the directory.
         */
        private String directory;
        /**
         * Prefix for the log files.
         */
        private String filePrefix;

        /**
         * {@link FileWriter} used to write into the log file.
         */
        private FileWriter mFileWriter;

        /**
         * Nothing is opened here; the file is created on the first message.
         */
        public LogMessageHandler(final Looper looper, final String directory, final String filePrefix) {
            super(looper);
            this.directory = directory;
            this.filePrefix = filePrefix;

        }

        /**
         * Builds a timestamped log file name.
         *
         * @return file name of log File
         */
        private String createFileName() {
            // The second-level timestamp means a new writer opened within the same second targets
            // the same file name, and FileWriter then overwrites it.
            return String.format("%s_%s.txt", filePrefix, new SimpleDateFormat("yyyyMMdd-HHmmss")
                    .format(new Date()));
        }

        private FileWriter createFileWriter() throws IOException {
            final File file = new File(directory, createFileName());
            final File folder = file.getParentFile();
            // Creates missing parent directories; failing that, the message is lost and the next
            // one tries again.
            if (!folder.isDirectory() && !folder.mkdirs()) {
                throw new IOException("Could not create directory for log files");
            }
            return new FileWriter(file);
        }

        @Override
        public void handleMessage(final Message msg) {
            try {
                if (mFileWriter == null) {
                    mFileWriter = createFileWriter();
                }
                mFileWriter.write((String) msg.obj);
                // Flushing after every message keeps the file complete if the process dies.
                mFileWriter.flush();
            } catch (final IOException ioe) {
                ioe.printStackTrace();
                // Closing and dropping the writer makes the next message open a new timestamped
                // file instead of retrying the broken one.
                if (mFileWriter != null) {
                    try {
                        mFileWriter.close();
                    } catch (final IOException closeFailed) {
                        // the writer is dropped all the same
                    }
                }
                mFileWriter = null;
            }
        }
    }
}
