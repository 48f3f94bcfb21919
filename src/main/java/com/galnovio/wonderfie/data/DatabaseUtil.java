package com.galnovio.wonderfie.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.galnovio.wonderfie.WFApp;

/**
 * Holds the app's one SQLite database (file "wonderfie.db"). close() lets it go after a batch of
 * work; the next call opens it again.
 */
public final class DatabaseUtil
{
	public static final String DB_NAME = "wonderfie.db";
	/** Observers of the book tables register for this uri. */
	public static final Uri CONTENT_URI = Uri.parse("content://com.galnovio.wonderfie.db");

	private static SQLiteDatabase database;

	public static synchronized SQLiteDatabase getDatabase()
	{
		if (database == null || !database.isOpen())
		{
			database = WFApp.getInstance().openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
		}
		return database;
	}

	public static synchronized void close()
	{
		if (database != null)
		{
			database.close();
			database = null;
		}
	}

	/** Tells observers of CONTENT_URI that the tables changed. */
	public static void notifyChange()
	{
		WFApp.getInstance().getContentResolver().notifyChange(CONTENT_URI, null);
	}
}
