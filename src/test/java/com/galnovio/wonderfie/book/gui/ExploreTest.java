package com.galnovio.wonderfie.book.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.galnovio.R;
import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.remote.GatewayRequest;
import com.galnovio.wonderfie.util.ConfigReader;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stub.server.AppServer;

/** The explore screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
	private AppServer server;

	@Before
	public void pointAtServer() {
		ConfigReader.setValue("Domain", "url", AppServer.start() + "/gateway");
		server = AppServer.get();
		server.setAppServer(server.getBaseUrl().substring(7));
		GatewayRequest.getInstance().clearGateway();
	}

	/** Lets the main looper run until the server's answer has been handled. */
	public static void await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 100 && !done.call(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(done.call());
	}

	@Test
	public void exploreListsTheServedAlbumsAndOpensOne() throws Exception {
		final String nbr = server.getAlbums().addAlbum("Mountains", "Cleo", 2);
		BookExploreActivity activity = Robolectric.setupActivity(BookExploreActivity.class);
		final ListView list = (ListView) activity.findViewById(R.id.album_list);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return list.getCount() > 0;
			}
		});
		int last = list.getCount() - 1;
		assertEquals("Mountains (Cleo)", list.getItemAtPosition(last));
		list.performItemClick(null, last, last);
		Intent next = shadowOf(WFApp.getInstance()).getNextStartedActivity();
		assertEquals("com.galnovio.wonderfie.book.gui.BookExploreDetailActivity", next.getComponent().getClassName());
		assertEquals(nbr, next.getStringExtra("magNbr"));
	}

	@Test
	public void abuseReportReachesTheServer() throws Exception {
		final int before = server.getAlbums().getReports().size();
		Intent intent = new Intent(WFApp.getInstance(), BookAbuseActivity.class).putExtra("AlbumNbr", "A1");
		final BookAbuseActivity activity = Robolectric.buildActivity(BookAbuseActivity.class, intent).setup().get();
		((EditText) activity.findViewById(R.id.abuse_reason)).setText("Not mine");
		activity.findViewById(R.id.abuse_send).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		});
		assertEquals(before + 1, server.getAlbums().getReports().size());
		assertEquals("Not mine", server.getAlbums().getReports().get(before).getString("reason"));
	}
}
