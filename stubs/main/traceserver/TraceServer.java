/*
 * Stand-in for the trace server that de.evrirel.sdk.utility.trace.TraceClient sends to, on loopback. It speaks the
 * frames of MessageHelper (a u32 length, then the message id and its fields): it answers each time-sync ping with
 * its own clock, and prints the init frame, the entities and each log frame's level and text.
 * Runs alone: java -cp target/classes traceserver.TraceServer [port]   (the client's port, 21001, by default)
 */
package traceserver;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class TraceServer implements Closeable {

    public static final int DEFAULT_PORT = 21001;
    private static final String[] LEVELS = {"TRACE", "DEBUG", "INFO", "WARN", "ERROR", "FATAL"};

    private final ServerSocket serverSocket;
    private final BlockingQueue<String> lines = new LinkedBlockingQueue<>();

    public TraceServer(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(() -> {
            try {
                while (true) {
                    Socket client = serverSocket.accept();
                    new Thread(() -> serve(client), "TraceServer client").start();
                }
            } catch (IOException closed) {
                // the server socket was closed
            }
        }, "TraceServer");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** The next line that the server printed, or null after the timeout. */
    public String nextLine(long timeoutMillis) throws InterruptedException {
        return lines.poll(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    private void print(String line) {
        System.out.println("[trace] " + line);
        lines.add(line);
    }

    private void serve(Socket client) {
        try (Socket socket = client; DataInputStream in = new DataInputStream(socket.getInputStream())) {
            OutputStream out = socket.getOutputStream();
            while (true) {
                byte[] frame = new byte[in.readInt()];
                in.readFully(frame);
                ByteBuffer body = ByteBuffer.wrap(frame);
                switch (body.get()) {
                    case 0:
                        int version = body.get();
                        print("INIT " + string(body) + " version " + version + " protocol " + body.getInt());
                        break;
                    case 2:
                        body.getLong();
                        int syncId = body.get();
                        if (body.get() == 0) {
                            print("PING " + syncId);
                            out.write(ByteBuffer.allocate(15).putInt(11).put((byte) 2).putLong(System.currentTimeMillis())
                                    .put((byte) syncId).put((byte) 1).array());
                            out.flush();
                        }
                        break;
                    case 3:
                        String name = string(body);
                        int type = body.getShort();
                        print("ENTITY " + type + " " + body.getInt() + " " + name);
                        break;
                    case 4:
                        body.getLong();
                        int level = body.getShort();
                        body.position(body.position() + 2 + 4 + 4 + 2 + 4);
                        print(LEVELS[level] + " " + new String(frame, body.position(), body.remaining(), StandardCharsets.UTF_8));
                        break;
                    default:
                        print("UNKNOWN frame " + frame[0]);
                }
            }
        } catch (IOException disconnected) {
            // the client went away
        }
    }

    /** A string field: a zero byte, the u16 count of chars, then the UTF-8 bytes of those chars. */
    private static String string(ByteBuffer body) {
        body.get();
        int chars = body.getShort();
        StringBuilder text = new StringBuilder();
        while (text.length() < chars) {
            int start = body.position();
            int lead = body.get() & 0xFF;
            int length = lead < 0x80 ? 1 : lead < 0xE0 ? 2 : lead < 0xF0 ? 3 : 4;
            body.position(start + length);
            text.append(new String(body.array(), start, length, StandardCharsets.UTF_8));
        }
        return text.toString();
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        new TraceServer(port);
        System.out.println("Trace server listening on 127.0.0.1:" + port);
        Thread.currentThread().join();
    }
}
