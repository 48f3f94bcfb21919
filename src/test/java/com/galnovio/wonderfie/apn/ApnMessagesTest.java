/*
 * Checks a pushed message end to end under Robolectric. It starts the push service as the app
 * would, sends it a message broadcast, and checks the unread count in the message database and the
 * refresh broadcasts. It then opens the message list and checks that showing it marks the message
 * read.
 */
package com.galnovio.wonderfie.apn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ListView;

import com.galnovio.R;
import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.apn.db.ApnDatabase;
import com.galnovio.wonderfie.apn.gui.ApnListActivity;
import com.galnovio.wonderfie.data.DatabaseUtil;
import com.galnovio.wonderfie.service.ApnService;
import com.galnovio.wonderfie.service.ServiceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A pushed message is stored and counted as unread, shows in the list, and counts as read once shown. */
@RunWith(RobolectricTestRunner.class)
public class ApnMessagesTest {

	/**
	 * Closes the shared database after each test, so the next test opens a fresh one.
	 */
	@After
	public void closeDb() {
		DatabaseUtil.close();
	}

	@Test
	public void messageIsStoredListedAndRead() {
		// A one-element array, so the anonymous receiver below can change the count.
		final int[] refreshes = { 0 };
		LocalBroadcastManager.getInstance(WFApp.getInstance()).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				refreshes[0]++;
			}
		}, new IntentFilter(ApnHelper.ACTION_REFRESH));
		// as Home starts it: the service that the system then runs registers for the messages
		ServiceManager.getInstance().start(WFApp.getInstance());
		// Robolectric only records the start request, so the test has to take the intent and check
		// which service it names.
		Intent service = shadowOf(WFApp.getInstance()).getNextStartedService();
		assertEquals(ApnService.class.getName(), service.getComponent().getClassName());
		// Runs the recorded service's lifecycle by hand, create and then one start command (flags
		// 0, start id 1), since no system runs it here.
		Robolectric.buildService(ApnService.class, service).create().startCommand(0, 1);
		WFApp.getInstance().sendBroadcast(new Intent(ApnHelper.ACTION_MESSAGE)
				.putExtra("title", "New album").putExtra("content", "Ann shared an album"));
		// Lets the main looper deliver the message broadcast and the refresh broadcast that
		// follows from it.
		ShadowLooper.idleMainLooper();
		assertEquals(1, new ApnDatabase().count("apn_mstr", "apn_isread=0", null));
		assertEquals(1, refreshes[0]);

		ApnListActivity list = Robolectric.setupActivity(ApnListActivity.class);
		ListView view = (ListView) list.findViewById(R.id.message_list);
		assertEquals(1, view.getAdapter().getCount());
		assertEquals("Ann shared an album", ((java.util.Map<?, ?>) view.getAdapter().getItem(0)).get("content"));
		// Showing the list is what turns the one unread message into a read one, and it sends the
		// second refresh checked next.
		assertEquals(0, new ApnDatabase().count("apn_mstr", "apn_isread=0", null));
		assertEquals(2, refreshes[0]);
	}
}
