/*
 * Checked exception carrying the path, or "null", of a file that was not deleted.
 */
package com.evrirel.waveform.app.dialogs.exceptions;

public class FileDeletingFailedException extends Exception {

	public FileDeletingFailedException(String message) {
		super(message);
	}
}
