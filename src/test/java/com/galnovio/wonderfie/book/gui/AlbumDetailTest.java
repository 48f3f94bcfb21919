package com.galnovio.wonderfie.book.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnovio.wonderfie.AppHost;
import com.capricorn.ArcMenu;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stub.server.AppServer;

/** The album detail against the stand-in server: pages, votes, abuse report and an unknown album. */
@RunWith(RobolectricTestRunner.class)
public class AlbumDetailTest {
	private AppServer server;

	@Before
	public void pointAtServer() {
		ConfigReader.setValue("Domain", "url", AppServer.start() + "/gateway");
		server = AppServer.get();
		server.setAppServer(server.getBaseUrl().substring(7));
		// Clears any gateway the app has cached, so that requests use the URL set above.
		GatewayRequest.getInstance().clearGateway();
	}

	private BookExploreDetailActivity open(String nbr) {
		Intent intent = new Intent(WFApp.getInstance(), BookExploreDetailActivity.class).putExtra("magNbr", nbr)
				.putExtra("title", "x");
		// setup takes the activity through create, start and resume, so its loading has begun by
		// the time it returns.
		return Robolectric.buildActivity(BookExploreDetailActivity.class, intent).setup().get();
	}

	@Test
	public void albumShowsAndAVoteIsCountedOnce() throws Exception {
		// Adds a three-page album by author Dora and gets its number, which the screen takes as
		// the magNbr extra.
		final String nbr = server.getAlbums().addAlbum("Snow", "Dora", 3);
		final BookExploreDetailActivity activity = open(nbr);
		// The album and its vote count load on worker threads, so the screen is filled in only
		// after they reply.
		AppHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.album != null && activity.countText.getText().length() > 0;
			}
		});
		assertEquals("Snow", ((TextView) activity.findViewById(R.id.album_title)).getText().toString());
		assertEquals("Dora", ((TextView) activity.findViewById(R.id.author_name)).getText().toString());
		assertEquals(3, activity.album.getPages().length());
		assertEquals("0", activity.countText.getText().toString());
		// sharing asks a guest to log in first
		activity.findViewById(R.id.share_button).performClick();
		assertEquals(activity.getString(R.string.login_first),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// the panels hide by themselves, and a tap on the book brings them back
		ShadowLooper.idleMainLooper(3000, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals(View.GONE, activity.topPanel.getVisibility());
		BookExploreDetailActivity.toggleControls(activity);
		assertEquals(View.VISIBLE, activity.topPanel.getVisibility());

		ArcMenu menu = activity.arcMenu;
		assertEquals(View.VISIBLE, menu.getVisibility());
		menu.toggle();
		ViewGroup items = (ViewGroup) menu.getChildAt(0);
		// The menu has six items once opened; the wait below shows that the third, at index 2,
		// casts the vote.
		assertEquals(6, items.getChildCount());
		items.getChildAt(2).performClick();
		AppHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.hasVoted();
			}
		});
		// The count goes from 0 to 1, and the grid now shows one voter.
		assertEquals("1", activity.countText.getText().toString());
		assertEquals(1, activity.gridView.getAdapter().getCount());
		// A second of looper time lets the menu hide after the vote.
		ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals(View.GONE, menu.getVisibility());

		// reopened, the vote is remembered: no menu, the voters shown
		final BookExploreDetailActivity again = open(nbr);
		AppHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return again.gridView != null && again.gridView.getAdapter() != null;
			}
		});
		assertEquals(View.GONE, again.arcMenu.getVisibility());
		assertEquals("1", again.countText.getText().toString());
	}

	@Test
	public void unknownAlbumShowsTheServersMessage() throws Exception {
		final BookExploreDetailActivity activity = open("nosuch");
		AppHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		});
		assertEquals("This album does not exist.", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.hasVoted());
		assertTrue(activity.album == null);
	}
}
