package de.evrirel.sdk.utility.trace;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import de.evrirel.sdk.utility.logger.L;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Calendar;
import java.util.Date;

/**
 * Sends log lines over TCP to a trace server; all network work runs on a private HandlerThread so
 * callers of the log methods never block.
 */
public class TraceClient {

    private static final String TAG = "TraceClient";

    private static final int TRACESERVER_PORT = 21001;

    // Connection timeout in ms
    private static final int CONNECTION_TIMEOUT = 5000;

    // Number of connection retry attempts
    private static final int CONNECTION_RETRIES = 3;

    // Number of time synchronization attempts
    private static final int TIMESYNC_STEPS = 5;

    // Simple IDs for channel and thread
    private static final int ID_CHANNEL = 0;
    private static final int ID_THREAD = 1;

    // System property that names the one trace server host to connect to instead of the list below
    public static final String TRACESERVER_HOST_PROPERTY = "de.evrirel.sdk.trace.host";

    // List of IPs to try for connecting to the Trace server
    private static final String[] TRACESERVER_HOSTNAMES =
            {"192.168.1.1",
                    "10.0.0.15",
                    "10.173.189.1"
            };

    private MessageHandler handler;
    private int connectionRetries;

    private String loggerName;
    private String channelName;
    private String threadName;

    // Hostname of the server we are connected to
    private String mHostname;
    private OutputStream mOutputStream;
    private InputStream mInputStream;
    private boolean isConnected;

    // The TraceTime delta we get back from the Server and the local time zone offset
    private long mTraceTimeDelta;
    private long mTimeZoneOffset;

    // Stores ping time
    private long mPingTime;

    private class MessageHandler extends Handler {

        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Each queued message may trigger one connect attempt until the retry budget reaches
            // zero; after that messages are dropped silently until reset() is called.
            if (!isConnected && connectionRetries > 0) {
                connect();
                if (!isConnected) {
                    Log.v(TAG, "Not Connected, retrying.");
                    connectionRetries--;
                }
            }
            if (isConnected) {
                // Timestamps are shifted by the delta learned in timeSync so they line up with
                // server time; process id 0 and thread id 1 match the created thread entity.
                sendToTraceServer(MessageHelper.createLogMessage(msg.arg1, (String) msg.obj, 0, ID_THREAD, System.currentTimeMillis() + mTraceTimeDelta));
            }
        }
    }

    /**
     * Get the current time with the timezone offset
     *
     * @return A long value of current time
     */
    public long getLocalTime() {
        return System.currentTimeMillis() + mTimeZoneOffset;
    }

    private static TraceClient instance;

    public static synchronized TraceClient getInstance() {
        if (instance == null) {
            instance = TraceClient.create("QUARTETT", "Android", "MMI");
        }
        return instance;
    }

    public static TraceClient create(String loggerName, String channelName, String threadName) {
        return new TraceClient(loggerName, channelName, threadName);
    }

    // Private constructor prevents instantiation from other classes
    private TraceClient(String loggerName, String channelName, String threadName) {
        this.loggerName = loggerName;
        this.channelName = channelName;
        this.threadName = threadName;

        // One thread per client instance, and it is never quit.
        HandlerThread thread = new HandlerThread("TraceClient[" + loggerName + "]");
        thread.start();

        handler = new MessageHandler(thread.getLooper());
        connectionRetries = CONNECTION_RETRIES;

        // Get the Timezone and DST offset for current Time
        Calendar calendar = Calendar.getInstance();
        // Sum of zone and daylight offsets at construction time only; a later DST change is not
        // reflected.
        mTimeZoneOffset = calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);

        Log.v(TAG, "Time Zone Offset:" + mTimeZoneOffset);

    }

    /**
     * Restores the retry budget so the next logged message tries to connect again.
     */
    public void reset() {
        connectionRetries = CONNECTION_RETRIES;
    }

    public void t(String msg) {
        log(MessageHelper.LEVEL_TRACE, msg);
    }

    public void d(String msg) {
        log(MessageHelper.LEVEL_DEBUG, msg);
    }

    public void i(String msg) {
        log(MessageHelper.LEVEL_INFO, msg);
    }

    public void w(String msg) {
        log(MessageHelper.LEVEL_WARN, msg);
    }

    public void e(String msg) {
        log(MessageHelper.LEVEL_ERROR, msg);
    }

    public void f(String msg) {
        log(MessageHelper.LEVEL_FATAL, msg);
    }

    /**
     * Only enqueues; an unconnected client discards the message on the handler thread.
     */
    private void log(int lvl, String msg) {
        Message message = handler.obtainMessage();
        message.arg1 = lvl;
        message.obj = msg;
        handler.sendMessage(message);
    }

    private synchronized void connect() {

        // Order matters: init, then time sync, then channel and thread entities, before any log
        // message is sent.
        connectToServer();

        if (isConnected) {
            Log.v(TAG, "Connected to trace server: " + mHostname);
            sendInitMessage();
            timeSync();

            L.i("%s: Local Mobile Device Time: %s", TAG, new Date(getLocalTime()).toString());

            createChannel();
            createThread();
        }
    }

    private void connectToServer() {

        Log.d(loggerName, "Trying to connect to trace server");

        // Try to connect to Trace server
        String host = System.getProperty(TRACESERVER_HOST_PROPERTY);
        for (String hostname : host != null ? new String[]{host} : TRACESERVER_HOSTNAMES) {
            try {
                Socket socket = new Socket();
                socket.connect(new InetSocketAddress(hostname, TRACESERVER_PORT), CONNECTION_TIMEOUT);

                mOutputStream = socket.getOutputStream();
                mInputStream = socket.getInputStream();
                isConnected = socket.isConnected();

                Log.d(loggerName, "Successfully connected to trace server: " + hostname);

                mHostname = hostname;

                break;
            } catch (IOException e) {
                Log.d(loggerName, "Failed to connect to trace server: " + hostname);
            }
        }
    }

    /**
     * Time synchronizes with the Trace server
     */
    private void timeSync() {

        byte[] buffer = new byte[1024];
        int bytes;

        // Send initial time sync message; its time is kept for the delta of the first ack
        mPingTime = System.currentTimeMillis() + mTraceTimeDelta;
        sendTimeSyncPingMessage(TIMESYNC_STEPS, mPingTime);

        // Counts down acknowledged pings; each ack triggers the next ping with a lower sync id
        // until zero.
        int serialNumber = TIMESYNC_STEPS;

        while (serialNumber > 0 && isConnected) {
            try {

                // Blocks on the socket; if the server stops answering before all acks arrive, this
                // call does not return. A closed connection or a read error ends the time sync.
                while ((bytes = mInputStream.read(buffer)) > 0) {

                    Log.v(TAG, "Received " + bytes + " Bytes from " + mHostname);

                    //Check if message type is Time Sync
                    if (buffer[4] == 2) {
                        //Check the ACK flag of the received message
                        if (buffer[14] == 0) {
                            Log.w(TAG, "Received unexpected Ping, ignoring");
                        } else {
                            long serverTime = ByteBuffer.wrap(buffer).order(ByteOrder.BIG_ENDIAN).getLong(5);

                            //calculate total delay with previous delays
                            mTraceTimeDelta = mTraceTimeDelta + (serverTime - mPingTime);

                            Log.v(TAG, "Client Time in ms: " + System.currentTimeMillis());
                            Log.v(TAG, "Server Time in ms: " + serverTime);
                            Log.v(TAG, "Time Delta in ms: " + mTraceTimeDelta);
                            Log.v(TAG, "Corrected Client Time in ms: " + (System.currentTimeMillis() + mTraceTimeDelta));
                            Log.v(TAG, "Offset in ms: " + (serverTime - (System.currentTimeMillis() + mTraceTimeDelta)));

                            //Received the ACK message and now we send next Ping
                            if (serialNumber > 0) {
                                serialNumber--;
                                mPingTime = System.currentTimeMillis() + mTraceTimeDelta;
                                Log.v(TAG, "Sending time sync message: Serial #: " + serialNumber + " Ping Time: " + mPingTime);
                                sendTimeSyncPingMessage(serialNumber, mPingTime);
                            } else {
                                //We are done with all the Time sync Steps
                                break;
                            }
                        }
                    }
                }
                if (bytes < 0) {
                    Log.d(loggerName, "Trace server closed the connection: " + mHostname);
                    isConnected = false;
                }
            } catch (IOException e) {
                Log.d(loggerName, "Failed to read from trace server: " + mHostname);
                isConnected = false;
            }

        }
    }

    private void sendTimeSyncPingMessage(int traceTimeSyncId, long uTCTimeStamp) {
        sendToTraceServer(MessageHelper.createTimeSyncPingMessage(uTCTimeStamp, traceTimeSyncId));
    }

    private void sendInitMessage() {
        sendToTraceServer(MessageHelper.createInitMessage(loggerName));
    }

    private void createChannel() {
        sendToTraceServer(MessageHelper.createEntityMessage(ID_CHANNEL, MessageHelper.ENTITY_CHANNEL, channelName));
    }

    private void createThread() {
        sendToTraceServer(MessageHelper.createEntityMessage(ID_THREAD, MessageHelper.ENTITY_THREAD, threadName));
    }

    /**
     * Any write failure marks the client disconnected so the next message tries to reconnect while
     * retries remain.
     */
    private void sendToTraceServer(byte[] data) {
        try {
            mOutputStream.write(data);
        } catch (IOException e) {
            Log.d(loggerName, "Disconnected from trace server");
            isConnected = false;
            try {
                // Closing the stream closes the socket, which the next connect replaces.
                mOutputStream.close();
            } catch (IOException closeFailed) {
                // the socket is dropped all the same
            }
        }
    }
}
