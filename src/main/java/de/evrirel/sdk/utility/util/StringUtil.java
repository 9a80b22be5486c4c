/*
 * Static helpers for empty checks, list joining, uppercase hex conversion and byte-count
 * formatting; the String hex methods go through the byte-array ones with the platform default
 * charset.
 */
package de.evrirel.sdk.utility.util;

import java.util.List;

public class StringUtil {

	private final static String HEX = "0123456789ABCDEF";

	public static boolean isEmpty(String toTest) {
		return toTest == null || toTest.length() == 0;
	}

	public static boolean isNotEmpty(String toTest) {
		return toTest != null && toTest.length() > 0;
	}

	public static String join(List<?> objects, String separator) {

		StringBuilder sb = new StringBuilder();
		// The separator becomes non-empty only after the first element, so it falls only between
		// elements; a null list gives an empty string.
		String sep = "";

		if (objects != null) {
			for (Object object : objects) {
				sb.append(sep).append(object.toString());
				sep = separator;
			}
		}

		return sb.toString();
	}

	public static String toHex(String arg) {
		return toHex(arg.getBytes());
	}

	public static String fromHex(String arg) {
		return new String(toByte(arg));
	}

	public static byte[] toByte(String hexString) {
		// Two hex digits make each byte; an odd trailing digit is dropped, so "ABC" gives one
		// byte.
		byte[] result = new byte[hexString.length() / 2];
		for (int i = 0; i < result.length; i++) {
			result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2), 16).byteValue();
		}
		return result;
	}

	public static String toHex(byte[] buf) {
		if (buf == null) {
			return "";
		}
		StringBuffer result = new StringBuffer(2 * buf.length);
		for (int i = 0; i < buf.length; i++) {
			appendHex(result, buf[i]);
		}
		return result.toString();
	}

	private static void appendHex(StringBuffer sb, byte b) {
		// The masks keep each nibble in 0..15 despite sign extension, so byte -1 becomes "FF".
		sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
	}

	public static String humanReadableByteCount(long bytes, boolean si) {
		final int unit = si ? 1000 : 1024;

		if (bytes < unit) {
			return bytes + " B";
		}

		// With si false, 1536 gives exp 1, prefix "Ki" and "1.5 KiB".
		final int exp = (int) (Math.log(bytes) / Math.log(unit));
		final String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");

		return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
	}
}
