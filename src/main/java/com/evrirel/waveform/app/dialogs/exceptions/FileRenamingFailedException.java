/*
 * Checked exception carrying "old path -> new name" when renaming does not happen.
 */
package com.evrirel.waveform.app.dialogs.exceptions;

public class FileRenamingFailedException extends Exception {

	public FileRenamingFailedException(String message) {
		super(message);
	}
}
