/*
 * Each check returns silently when its condition holds; otherwise the message is built from the
 * caller's name, with the value added for the integer checks, such as "count is 0, must be larger
 * than 0".
 */
package de.evrirel.sdk.utility.util;

import de.evrirel.sdk.utility.Box;

/**
 * Argument checks: each method throws an {@link IllegalArgumentException} that names what failed.
 */
public class ExceptionUtil {

	public static void throwExceptionIfNull(Object pObject, String pName) {
		if (pObject == null) {
			throw new IllegalArgumentException(pName + " is null");
		}
	}

	public static void throwExceptionIfNullOrEmpty(Box<?> pBox, String pName) {
		if (pBox == null || pBox.isEmpty()) {
			throw new IllegalArgumentException(pName + " is null or empty");
		}
	}

	public static void throwExceptionIfZeroOrLess(int pValue, String pName) {
		// Zero fails here but passes throwExceptionIfNegative.
		if (pValue <= 0) {
			throw new IllegalArgumentException(pName + " is " + pValue + ", must be larger than 0");
		}
	}

	public static void throwExceptionIfNegative(int pValue, String pName) {
		if (pValue < 0) {
			throw new IllegalArgumentException(pName + " is " + pValue + ", must not be negative");
		}
	}

	public static void throwExceptionIfEquals(Object pFirst, String pFirstName, Object pSecond, String pSecondName) {
		// Two nulls count as equal and throw; a null first against a non-null second passes, and
		// otherwise pFirst.equals decides.
		if (pFirst == null ? pSecond == null : pFirst.equals(pSecond)) {
			throw new IllegalArgumentException(pFirstName + " equals " + pSecondName);
		}
	}

	/**
	 * A null object passes: only a value of another type fails.
	 */
	public static void throwExceptionIfNotInstanceOf(Object pObject, Class<?> pClass, String pName) {
		// isInstance accepts subclasses too, so only an unrelated type fails.
		if (pObject != null && !pClass.isInstance(pObject)) {
			throw new IllegalArgumentException(pName + " is a " + pObject.getClass().getName() + ", not a " + pClass.getName());
		}
	}
}
