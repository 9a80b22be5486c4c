package com.evrirel.waveform.app.files;

import com.evrirel.waveform.app.Constants;
import com.evrirel.waveform.app.dialogs.exceptions.FileAlreadyExistsException;
import com.evrirel.waveform.app.dialogs.exceptions.FileDeletingFailedException;
import com.evrirel.waveform.app.dialogs.exceptions.FileNameTooLongException;
import com.evrirel.waveform.app.dialogs.exceptions.FileRenamingFailedException;

import java.io.File;

public class FileUtils {

	/**
	 * Renames the file at pFilePath to pNewName in the same folder; the file keeps its extension, so "Drive"
	 * turns "Track.wav" into "Drive.wav". The new file name, extension included, may not be longer than
	 * Constants.MAX_FILE_NAME_LENGTH.
	 * @return The path of the renamed file
	 */
	public static String renameFile(String pFilePath, String pNewName)
			throws FileNameTooLongException, FileAlreadyExistsException, FileRenamingFailedException {
		File file = new File(pFilePath);
		String name = file.getName();
		// Only the last extension is kept. A dot at index 0 does not count, so ".wav" renamed to
		// "Drive" becomes plain "Drive".
		int dot = name.lastIndexOf('.');
		String newFileName = pNewName + (dot > 0 ? name.substring(dot) : "");

		// The limit counts the extension as well as the typed name.
		if (newFileName.length() > Constants.MAX_FILE_NAME_LENGTH) {
			throw new FileNameTooLongException(newFileName);
		}
		File newFile = new File(file.getParentFile(), newFileName);
		if (newFile.exists()) {
			throw new FileAlreadyExistsException(newFile.getPath());
		}
		// A blank name is checked only after the existence check, so a blank name whose target
		// exists throws FileAlreadyExistsException. File.renameTo reports failure by returning
		// false, not by throwing.
		if (pNewName.trim().isEmpty() || !file.renameTo(newFile)) {
			throw new FileRenamingFailedException(pFilePath + " -> " + newFileName);
		}
		return newFile.getPath();
	}

	/**
	 * Deletes the file at pFilePath; a null path or a file that is not deleted throws.
	 */
	public static void deleteFileOnInternalStorage(String pFilePath) throws FileDeletingFailedException {
		// File.delete returns false instead of throwing, so a missing file and a refused delete
		// both end here.
		if (pFilePath == null || !new File(pFilePath).delete()) {
			throw new FileDeletingFailedException(String.valueOf(pFilePath));
		}
	}
}
