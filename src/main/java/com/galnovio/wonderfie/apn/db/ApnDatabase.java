package com.galnovio.wonderfie.apn.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.galnovio.wonderfie.db.DbHelper;

/**
 * The messages pushed to this device, in table apn_mstr; apn_isread is 0 until the member has seen
 * the message.
 */
public class ApnDatabase extends DbHelper {

	public static final String TABLE = "apn_mstr";

	@Override
	protected void migrateSchema() {
		if (getVersion(TABLE) < 100) {
			execSQL("create table IF NOT EXISTS apn_mstr(apn_seq INTEGER PRIMARY KEY AUTOINCREMENT, apn_time long,"
					+ " apn_title varchar, apn_content text, apn_isread int default 0)");
			setVersion(100, TABLE);
		}
	}

	public int add(String title, String content, long time) {
		ContentValues values = new ContentValues();
		values.put("apn_title", title);
		values.put("apn_content", content);
		values.put("apn_time", time);
		return insert(TABLE, values, true, "apn_seq");
	}

	/** The messages, newest first: apn_seq, apn_time, apn_title, apn_content, apn_isread. */
	public Cursor getMessages() {
		return query(TABLE, "apn_seq, apn_time, apn_title, apn_content, apn_isread", "1=1 order by apn_time desc", null);
	}

	public void markAllRead() {
		ContentValues values = new ContentValues();
		values.put("apn_isread", 1);
		update(TABLE, values, "apn_isread=?", new String[] { "0" });
	}
}
