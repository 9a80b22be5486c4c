/*
 * Checked exception that renameFile throws with the target path when that file exists.
 */
package com.evrirel.waveform.app.dialogs.exceptions;

public class FileAlreadyExistsException extends Exception {

	public FileAlreadyExistsException(String message) {
		super(message);
	}
}
