/*
 * Deletes files. One helper removes a file or a whole directory tree depth-first; the other
 * deletes a single file only when its absolute path lies under the app's external image cache
 * directory.
 */
package com.meltavex.mobile.utils;

import android.os.Environment;

import java.io.File;

public class FileUtils {
	private static final String TAG = "FileUtils";

	public static void deleteRecursively(File file) {
		String message = "@deleteDir delete " + file.getAbsolutePath();
		if (file.isDirectory()) {
			File list[] = file.listFiles();
			for (int n = 0; n < list.length; n++) {
				deleteRecursively(list[n]);
			}
		}

		// Children are deleted first because File.delete removes a directory only when it is
		// empty.
		file.delete();
	}

	public static void deleteCachedImage(String fileName) {
		File file = new File(fileName);
		String dir = Environment.
		getExternalStorageDirectory() + "/Android/data/com.meltavex.mobile.android/cache/image/";
		if (file.exists() && file.getAbsolutePath().startsWith(dir)) {
			file.delete();
		}
	}
}
