/*
 * Checks two paths of the logging layer. The first test installs three sinks through L.setup. It
 * follows one debug and one error message to the Android log, a log file and a local TraceServer,
 * whose lines must show the trace client's handshake, time sync and forwarded error. It then shows
 * a client reconnecting after a server dropped it. The second test drives LogCollector through the
 * info file, file logging, the send intent, data copying and shutdown, while a sink records
 * warnings. L keeps its sinks between tests, so each test calls L.setup before it logs.
 */
package de.evrirel.sdk.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import de.evrirel.sdk.utility.log.LogCollector;
import de.evrirel.sdk.utility.logger.L;
import de.evrirel.sdk.utility.logger.LogSink;
import de.evrirel.sdk.utility.logger.sink.DeviceLogSink;
import de.evrirel.sdk.utility.logger.sink.FileLogSink;
import de.evrirel.sdk.utility.logger.sink.TraceClientLogSink;
import de.evrirel.sdk.utility.trace.TraceClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import traceserver.TraceServer;

@RunWith(RobolectricTestRunner.class)
public class LoggingTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Polls the folder up to 400 times with 10 ms pauses, about four seconds, and returns the
     * first file content that contains text. listFiles returns null while the folder does not
     * exist yet, which only means another round. Each round rereads every file whole, so text
     * written after an earlier read is still found.
     */
    private static String waitForContent(File folder, String text) throws Exception {
        for (int i = 0; i < 400; i++) {
            File[] files = folder.listFiles();
            if (files != null) {
                for (File file : files) {
                    String content = new String(Files.readAllBytes(file.toPath()));
                    if (content.contains(text)) {
                        return content;
                    }
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no file in " + folder + " holds " + text);
    }

    /**
     * Consumes lines in arrival order, dropping those without the prefix, until one matches or
     * nextLine returns null. Skipped lines are gone, so successive calls must follow the order in
     * which the server receives its lines.
     */
    private static String expectLine(TraceServer server, String prefix) throws InterruptedException {
        for (String line = server.nextLine(10000); line != null; line = server.nextLine(10000)) {
            if (line.startsWith(prefix)) {
                return line;
            }
        }
        throw new AssertionError("the trace server got no " + prefix);
    }

    @Test
    public void sinksGetTheMessagesTheirLevelsAllowAndTheTraceServerTheProtocol() throws Exception {
        File logFolder = new File(context.getFilesDir(), "logs");
        // The server is open before L.setup so the trace sink finds it when it first connects, and
        // it is closed before the same port is bound again further down.
        try (TraceServer server = new TraceServer(TraceServer.DEFAULT_PORT)) {
            L.setup(List.of(new DeviceLogSink(), new FileLogSink(context, logFolder.getPath(), "app"), new TraceClientLogSink()));
            L.d("debug %d", 1);
            L.e(new IllegalStateException("broken"), "error %s", "two");

            // ShadowLog records the android.util.Log calls made while logging; get() fails the
            // test if no entry holds the formatted text.
            ShadowLog.LogItem item = ShadowLog.getLogs().stream().filter(log -> log.msg.equals("debug 1")).findFirst().get();
            assertEquals(Log.DEBUG, item.type);
            // The tag comes from the call site and starts with the caller's file name and a colon.
            assertTrue(item.tag, item.tag.startsWith("LoggingTest.java:"));

            // Waiting on the exception text covers the later of the two messages, since the
            // error's exception is written into the file with it.
            String file = waitForContent(logFolder, "IllegalStateException: broken");
            assertTrue(file.contains("App:         de.evrirel.frequenzanalyseapp 1.9.13 (22)"));
            // Each entry carries its level letter followed by the caller tag.
            assertTrue(file.contains(": D LoggingTest.java:"));
            assertTrue(file.contains(": E LoggingTest.java:"));

            // The client announces itself first, then sends six PINGs counting its sync id down
            // from 5 to 0, then declares its two entities.
            assertEquals("INIT QUARTETT version 1 protocol 15", expectLine(server, "INIT"));
            for (int syncId = 5; syncId >= 0; syncId--) {
                assertEquals("PING " + syncId, expectLine(server, "PING"));
            }
            assertEquals("ENTITY 3 0 Android", expectLine(server, "ENTITY"));
            assertEquals("ENTITY 2 1 MMI", expectLine(server, "ENTITY"));
            // DEBUG is below the level that TraceClientLogSink forwards; the client's own message about its
            // time is queued behind the one that made it connect.
            assertTrue(expectLine(server, "ERROR").startsWith("ERROR error two\njava.lang.IllegalStateException: broken"));
            assertTrue(expectLine(server, "INFO").startsWith("INFO TraceClient: Local Mobile Device Time: "));
        }

        // A server that closes the connection during the time sync ends it; the next message connects again.
        TraceClient client = TraceClient.create("CLOSING", "Android", "MMI");
        // A bare socket on the trace port, bound to loopback with a backlog of 50, takes the
        // connection the client opens for lost and closes it at once.
        try (ServerSocket closing = new ServerSocket(TraceServer.DEFAULT_PORT, 50, InetAddress.getLoopbackAddress())) {
            client.e("lost");
            closing.accept().close();
        }
        try (TraceServer server = new TraceServer(TraceServer.DEFAULT_PORT)) {
            // The same client object connects again with a fresh INIT, and its new message reaches
            // the new server.
            client.e("sent");
            assertEquals("INIT CLOSING version 1 protocol 15", expectLine(server, "INIT"));
            assertTrue(expectLine(server, "ERROR").startsWith("ERROR sent"));
        }
    }

    @Test
    public void logCollectorWritesInfoAndLogFilesMailsThemAndCopiesAppData() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File logs = new File(Environment.getExternalStorageDirectory(), "AudiLogs");
        List<String> warnings = Collections.synchronizedList(new ArrayList<>());
        // The cast gives the lambda its LogSink type; warnings gets every message at WARN or
        // higher, so the last assertion shows that no step logged one.
        L.setup(List.of((LogSink) (priority, tag, msg) -> { if (priority >= Log.WARN) warnings.add(msg); }));

        assertTrue(LogCollector.createAdditionalInfoFile(context));
        String info = new String(Files.readAllBytes(new File(logs, "info.txt").toPath()));
        assertTrue(info, info.startsWith("App-Version: 1.9.13\nModel: "));
        assertTrue(info, info.contains("Logcat: \n--------- logcat stand-in"));

        assertTrue(LogCollector.startRedirectingLogsToSDCard());
        // The folder is expected to hold the info file and one log file; the loop waits up to
        // three seconds for the second to appear.
        for (int i = 0; i < 300 && logs.list().length < 2; i++) Thread.sleep(10);
        assertEquals(2, logs.list().length);

        Activity activity = Robolectric.setupActivity(Activity.class);
        assertTrue(LogCollector.collectAndSendLog(activity));
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertEquals("logs@reports.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        ArrayList<Uri> attachments = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, attachments.size());

        try (FileWriter data = new FileWriter(new File(context.getFilesDir(), "state.txt"))) {
            data.write("app data");
        }
        LogCollector.copyData2SD(context);
        // copyData2SD adds no directory to the log folder; instead it writes one directory under
        // the external files dir that mirrors the app data tree, files/state.txt included.
        assertEquals(0, logs.listFiles(File::isDirectory).length);
        File[] copies = new File(context.getExternalFilesDir(null), "AudiLogs").listFiles(File::isDirectory);
        assertEquals(1, copies.length);
        assertEquals("app data", new String(Files.readAllBytes(new File(copies[0], "files/state.txt").toPath())));

        // Stopping again after clearLog must pass without a warning reaching the sink.
        LogCollector.stopRedirectingLogsToSDCard();
        assertTrue(LogCollector.clearLog());
        LogCollector.stopRedirectingLogsToSDCard();
        assertTrue(warnings.isEmpty());
    }
}
