/*
 * Android file-system helpers that measure free external storage, copy or delete a file tree, and
 * resolve the app's data directory and a pictures directory in app-specific external storage. Copy
 * and delete walk directories depth-first by calling themselves on each child. Failures surface
 * differently per method: copy throws IOException, delete logs and returns false, the data
 * directory lookup throws an unchecked exception and the pictures lookup throws
 * ExternalStorageNotAvailableException.
 */
package de.evrirel.sdk.utility.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;

import de.evrirel.sdk.utility.logger.L;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class SystemUtil {

	public static double getFreeSpaceOnExternalStorageInMB() {

		final StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
		final double megabyte = 1048576;

		// The block size is cast to double before multiplying, so large volumes don't overflow int
		// arithmetic; dividing by 1048576 (1024 * 1024) gives mebibytes.
		return statFs.getAvailableBlocks() * (double) statFs.getBlockSize() / megabyte;
	}

	public static void copyFiles(File fromFile, File toFile) throws IOException {
		if (!fromFile.exists()) {
			throw new IOException("copyFiles: Can not find source: " + fromFile.getAbsolutePath() + ".");
		}

		if (!fromFile.canRead()) {
			throw new IOException("copyFiles: No right to source: " + fromFile.getAbsolutePath() + ".");
		}

		// A directory is copied by creating the target directory, then recursing on each child
		// under the same name in the target.
		if (fromFile.isDirectory()) {
			if (!toFile.exists()) {
				if (!toFile.mkdirs()) {
					throw new IOException("copyFiles: Could not create direcotry: " + toFile.getAbsolutePath() + ".");
				}
			}

			String[] children = fromFile.list();
			for (int i = 0; i < children.length; i++) {
				copyFiles(new File(fromFile, children[i]), new File(toFile, children[i]));
			}
		} else {
			FileInputStream from = null;
			FileOutputStream to = null;
			try {
				from = new FileInputStream(fromFile);
				to = new FileOutputStream(toFile);
				byte[] buffer = new byte[4096];
				int bytesRead;

				// read returns -1 at end of stream, ending the loop; each write covers only the
				// bytesRead actually filled.
				while ((bytesRead = from.read(buffer)) >= 0) {
					to.write(buffer, 0, bytesRead);
				}
			} catch (IOException e) {
				// The wrapper names both paths and keeps the original exception as cause, along
				// with its stack trace.
				IOException ioe = new IOException("copyFiles: Unable to copy file: "
						+ fromFile.getAbsolutePath() + "to" + toFile.getAbsolutePath() + ".");
				ioe.initCause(e);
				ioe.setStackTrace(e.getStackTrace());
				throw ioe;
			} finally {
				if (from != null) {
					from.close();
				}
				if (to != null) {
					to.close();
				}
			}
		}
	}

	public static boolean deleteFileOrDirectory(File path) {
		boolean result = false;
		if (!path.exists()) {
			L.w("Coudn't find directory or file to delete: '%s'", path.getAbsolutePath());
		} else if (!path.canWrite()) {
			L.e("Coudn't delete file or directory because it wasn't writable: '%s'", path.getAbsolutePath());
		} else {
			if (path.isDirectory()) {
				// Children go first because a directory must be empty to be removed; the result
				// reflects only this path's own delete.
				for (File child : path.listFiles()) {
					deleteFileOrDirectory(child);
				}
			}
			result = path.delete();
			if (result) {
				L.v("Deleted file: %s", path.getAbsolutePath());
			} else {
				L.w("Failed deleting file: %s", path.getAbsolutePath());
			}
		}
		return result;
	}

	public static File getAppDataDirectory(Context context) {

		PackageManager packageManager = context.getPackageManager();
		String packageName = context.getPackageName();

		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
			return new File(packageInfo.applicationInfo.dataDir);
		} catch (PackageManager.NameNotFoundException e) {
			// The checked lookup failure is rethrown unchecked, so callers need no catch.
			throw new RuntimeException(e);
		}
	}

	public static boolean isExternalStorageMounted() {
		final String state = Environment.getExternalStorageState();

		return state.equals(Environment.MEDIA_MOUNTED);
	}

	public static class ExternalStorageNotAvailableException extends IOException {

		private static final long serialVersionUID = -143512884409914087L;

		public ExternalStorageNotAvailableException() {
			super();
		}

		public ExternalStorageNotAvailableException(String message) {
			super(message);
		}

		public ExternalStorageNotAvailableException(String message, Throwable cause) {
			super(message, cause);
		}

		public ExternalStorageNotAvailableException(Throwable cause) {
			super(cause);
		}
	}

	public static File getExternalPictureDirectory(Context context, String path)
			throws ExternalStorageNotAvailableException {

		File externalDirectory = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		// A null result means shared storage is not currently available.
		if (externalDirectory == null) {
			throw new ExternalStorageNotAvailableException();
		}

		// A non-null path is appended as a subdirectory, which is created with any parents when
		// missing.
		if (path != null) {
			externalDirectory = new File(externalDirectory.getPath(), path);
		}

		if (!externalDirectory.exists() || !externalDirectory.isDirectory()) {
			externalDirectory.mkdirs();
		}
		return externalDirectory;
	}

}
