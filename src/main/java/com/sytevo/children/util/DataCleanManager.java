package com.sytevo.children.util;

import android.content.Context;

import java.io.File;

/**
 * Clears the app's own data.
 */
public class DataCleanManager {

	/** Empties cache, files, databases and shared_prefs, then deletes each of filepaths. */
	public static void cleanApplicationData(Context context, String... filepaths) {
		File dataDir = context.getFilesDir().getParentFile();
		deleteContents(context.getCacheDir());
		deleteContents(context.getFilesDir());
		deleteContents(new File(dataDir, "databases"));
		deleteContents(new File(dataDir, "shared_prefs"));
		for (String path : filepaths) {
			File file = new File(path);
			deleteContents(file);
			file.delete();
		}
	}

	/** Deletes everything under dir (nothing when dir is a plain file or missing). */
	private static void deleteContents(File dir) {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				deleteContents(file);
				file.delete();
			}
		}
	}
}
