package com.app.speakenglishdaily;

import android.content.Context;
import android.os.Environment;

import com.app.Data.dataProvider;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

/**
 * Shared state of the app: the database and where downloaded audio is kept.
 */
public class appInfo {

	/** Database shipped in assets and copied to the app's database folder on first use. */
	private static final String DATABASE_NAME = "speakenglishdaily.db";

	/** Folder under external storage that downloaded audio files are written to. */
	public static final String EXTERNAL_PATH = "SpeakEnglishDaily";

	/** When true, audio is streamed from its URL instead of downloaded then played from the file. */
	public static boolean USING_STREAMING_AUDIO = false;

	/**
	 * Replaced by every call to connectData.
	 */
	public static dataProvider db;

	public static void connectData(Context context) {
		File database = context.getDatabasePath(DATABASE_NAME);
		// The asset is copied only when no copy exists, so the copy on the device, with its
		// favourites, is never overwritten.
		if (!database.exists()) {
			// The database folder may not exist before the first database is opened, and
			// Files.copy does not create parent folders.
			database.getParentFile().mkdirs();
			try (InputStream input = context.getAssets().open(DATABASE_NAME)) {
				Files.copy(input, database.toPath());
			} catch (IOException e) {
				// An unreadable asset stops the app from starting, because no database can be
				// opened without it.
				throw new RuntimeException(e);
			}
		}
		db = new dataProvider(context, DATABASE_NAME, null, 1);

		new File(Environment.getExternalStorageDirectory(), EXTERNAL_PATH).mkdirs();
	}

	/** The part of the URL after its last '/'. */
	public static String getFileName(String url) {
		return url.substring(url.lastIndexOf('/') + 1);
	}
}
