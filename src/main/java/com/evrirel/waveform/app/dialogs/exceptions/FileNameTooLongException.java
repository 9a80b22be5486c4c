/*
 * Checked exception carrying the new file name that exceeds MAX_FILE_NAME_LENGTH.
 */
package com.evrirel.waveform.app.dialogs.exceptions;

public class FileNameTooLongException extends Exception {

	public FileNameTooLongException(String message) {
		super(message);
	}
}
