/*
 * Builds the binary frames a trace client writes to its server: an init frame, entity
 * declarations, log records and time sync pings. Each public builder puts a one-byte message ID
 * first, then fixed-width big-endian fields and length-prefixed UTF-8 strings, joins the pieces
 * with merge and hands the body to prependHeaders. That adds a four-byte body length in front, so
 * every frame is self-delimiting on the stream.
 */
package de.evrirel.sdk.utility.trace;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class MessageHelper {

    /**
     * Level codes go into the log record as a 16-bit field.
     */
    public static int LEVEL_TRACE = 0;
    public static int LEVEL_DEBUG = 1;
    public static int LEVEL_INFO = 2;
    public static int LEVEL_WARN = 3;
    public static int LEVEL_ERROR = 4;
    public static int LEVEL_FATAL = 5;

    /**
     * Entity codes go into the entity frame as its 16-bit type field.
     */
    public static int ENTITY_TARGET = 0;
    public static int ENTITY_PROCESS = 1;
    public static int ENTITY_THREAD = 2;
    public static int ENTITY_CHANNEL = 3;
    public static int ENTITY_CALLBACK = 4;

    /**
     * Body is ID 0, version byte 1, the description string, then protocol version 15 as u32; for
     * "ab" that is 2+5+4 = 11 bytes, so 15 bytes are sent.
     */
    public static byte[] createInitMessage(String debugPortDescription) {
        byte messageID = 0;
        int version = 1;
        int protocolVersion = 15;

        byte[] descriptionBytes = createUTF8String(debugPortDescription);
        byte[] messageHeader = {messageID, (byte) version};

        byte[] message = merge(messageHeader, descriptionBytes, u32(protocolVersion));
        message = prependHeaders(message);

        return message;
    }

    /**
     * Body is ID 3, the name string, u16 type, u32 ID, u16 instance count 1 and a trailing zero
     * byte.
     */
    public static byte[] createEntityMessage(int entityID, int entityType, String name) {
        int entityMaxInstances = 1;
        byte zeroByte = 0;
        byte messageID = 3;

        byte[] nameBytes = createUTF8String(name);
        byte[] messageHeader = {messageID};

        byte[] message = merge(messageHeader, nameBytes, u16(entityType), u32(entityID), u16(entityMaxInstances),
                u8(zeroByte));
        message = prependHeaders(message);

        return message;
    }

    /**
     * Unlike names, the text is written as raw UTF-8 after a u32 length, not through
     * createUTF8String; 27 fixed bytes precede it.
     */
    public static byte[] createLogMessage(int level, String message, int processID, int threadID, long timeInMillis) {
        byte messageID = 4;
        int numberOfLogLocations = 0;
        int numberOfLogElements = 1;

        byte[] messageBytes = createUTF8BytesFromString(message);
        byte[] messageHeader = {messageID};

        byte[] result = merge(messageHeader, u64(timeInMillis), u16(level), u16(numberOfLogLocations), u32(processID),
                u32(threadID), u16(numberOfLogElements), u32(message.length()), messageBytes);
        result = prependHeaders(result);

        return result;
    }

    private static byte[] u32(int i) {
        return ByteBuffer.allocate(Integer.SIZE / Byte.SIZE).order(ByteOrder.BIG_ENDIAN).putInt(i).array();
    }

    private static byte[] u64(long l) {
        return ByteBuffer.allocate(Long.SIZE / Byte.SIZE).order(ByteOrder.BIG_ENDIAN).putLong(l).array();
    }

    /**
     * String layout is a zero marker byte, a u16 count from string.length(), then the UTF-8 bytes.
     */
    private static byte[] createUTF8String(String string) {
        byte noBom = 0;

        byte[] messageBytes = createUTF8BytesFromString(string);

        return merge(new byte[]{noBom}, u16(string.length()), messageBytes);
    }

    /**
     * The prefix counts only the body, not its own four bytes.
     */
    private static byte[] prependHeaders(byte[] rawMessage) {
        byte[] messageSizeBlock = u32(rawMessage.length);

        return merge(messageSizeBlock, rawMessage);
    }

    private static byte[] createUTF8BytesFromString(String string) {
        try {
            // Java platforms must support UTF-8, so the catch is not expected to run; a null
            // string throws NullPointerException here.
            return string.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException("UTF-8 not supported", e);
        }
    }

    /**
     * Sums lengths first so the result is allocated once, then copies arrays in argument order; an
     * empty array adds nothing.
     */
    private static byte[] merge(byte[]... bytes) {
        int sum = 0;

        for (byte[] currentBytes : bytes) {
            sum += currentBytes.length;
        }

        byte[] mergedArray = new byte[sum];
        int index = 0;

        for (byte[] currentBytes : bytes) {
            for (byte currentByte : currentBytes) {
                mergedArray[index++] = currentByte;
            }
        }

        return mergedArray;
    }

    /**
     * The body is 11 bytes, so in the full frame the ID sits at index 4, the timestamp at 5 to 12,
     * the sync ID at 13 and the ack flag at 14; TraceClient reads replies at these offsets.
     */
    public static byte[] createTimeSyncPingMessage(long uTCTimeStamp, int traceTimeSyncId) {

        byte messageID = 2;
        int isAck = 0;

        byte[] messageHeader = {messageID};
        return prependHeaders(merge(messageHeader, u64(uTCTimeStamp), u8(traceTimeSyncId), u8(isAck)));
    }


    /**
     * encodes int to u16 (big endian)
     */
    private static byte[] u16(int value) {
        byte[] bytes;
        bytes = new byte[2];
        // move from higher to lower byte
        bytes[0] = (byte) ((value >> 8) & 0xFF);
        // Only the low 16 bits survive: 300 (0x012C) gives {0x01, 0x2C}.
        bytes[1] = (byte) (value & 0xFF);
        return bytes;
    }

    /**
     * encodes int to u8
     */
    private static byte[] u8(int value) {
        byte[] bytes;
        bytes = new byte[1];
        // Only the low 8 bits survive, so 256 encodes as 0.
        bytes[0] = (byte) (value & 0xFF);
        return bytes;
    }
}
