/*
 * Shows the stored push messages as a two-line list and then marks them read. initViews reads
 * every row from ApnDatabase, newest first, and builds one map per row holding the title with its
 * formatted time and the content. It binds these maps through a SimpleAdapter, then flips every
 * unread row to read and broadcasts ApnHelper.ACTION_REFRESH so the badge can recount.
 */
package com.galnovio.wonderfie.apn.gui;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.galnovio.R;
import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.apn.ApnHelper;
import com.galnovio.wonderfie.apn.db.ApnDatabase;
import com.galnovio.wonderfie.gui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The messages pushed to the app, newest first. Once shown they count as read, and the unread
 * badge is told to refresh.
 */
public class ApnListActivity extends BaseActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.activity_apn_list;
	}

	@Override
	protected String getTitleText() {
		return getString(R.string.title_messages);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		ApnDatabase db = new ApnDatabase();
		List<Map<String, String>> messages = new ArrayList<Map<String, String>>();
		Cursor cursor = db.getMessages();
		try {
			while (cursor.moveToNext()) {
				Map<String, String> message = new HashMap<String, String>();
				// Index 2 is apn_title and index 1 is apn_time, following the column order of
				// getMessages; reordering that select breaks these indexes.
				message.put("title", cursor.getString(2) + "  " + WFApp.formatTime(cursor.getLong(1)));
				message.put("content", cursor.getString(3));
				messages.add(message);
			}
		} finally {
			// Closed in finally so the cursor is released even when reading a row throws.
			cursor.close();
		}
		((ListView) findViewById(R.id.message_list)).setAdapter(new SimpleAdapter(this, messages,
				android.R.layout.simple_list_item_2, new String[] { "title", "content" },
				new int[] { android.R.id.text1, android.R.id.text2 }));
		// The refresh action follows the update, so whatever counts unread rows on receiving it
		// already sees them as read.
		db.markAllRead();
		WFApp.getInstance().sendAction(ApnHelper.ACTION_REFRESH, null);
	}
}
