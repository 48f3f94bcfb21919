/*
 * Exercises the home screen's book cover carousel and toolbar under Robolectric with native
 * graphics, so bitmap pixels hold real values. Helpers write single-colour PNG pages into the
 * default book directory, wait for the cover image to change, run the looper clock a second
 * forward for animations, and search the book view for its page counter. The one test covers the
 * bundled cover, adding a stored book to home, flipping, opening and closing it, then the toolbar
 * buttons and the unread badge. After each test the fragment is marked paused and the database
 * closed.
 */
package com.galnovio.wonderfie.gui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galnovio.R;
import com.galnovio.wonderfie.AppHost;
import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.apn.db.ApnDatabase;
import com.galnovio.wonderfie.apn.gui.ApnListActivity;
import com.galnovio.wonderfie.book.gui.BookSelectForHomeActivity;
import com.galnovio.wonderfie.source.mag.MagazineTemplateActivity;
import com.galnovio.wonderfie.book.cache.BookManager;
import com.galnovio.wonderfie.book.cache.BookStore;
import com.galnovio.wonderfie.data.DatabaseUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookCoverFragmentTest
{
	/**
	 * Kept in a field so stop() can reach the fragment the test found; it stays null if the test
	 * failed before finding it.
	 */
	private BookCoverFragment cover;

	@After
	public void stop()
	{
		// The null check keeps teardown from throwing when a test failed before cover was
		// assigned.
		if (cover != null)
		{
			cover.paused = true;
		}
		// Closed after every test, whatever its result, so the next test starts with the database
		// closed.
		DatabaseUtil.close();
	}

	/** Runs the main looper until the cover's worker threads have shown another cover than the given one. */
	private void awaitCover(Drawable before) throws Exception
	{
		// Compares by reference, so any new Drawable counts, even one with the same pixels;
		// passing null waits for the first cover to appear.
		AppHost.waitFor(() -> cover.coverView.getDrawable() != before);
	}

	/** Runs the main looper's clock past the cover's animations. */
	private static void animate()
	{
		// idleFor moves the looper's clock one second and runs what falls due in that time, which
		// the checks after Back and Close rely on to see the book view gone.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static String page(int color) throws Exception
	{
		// The file is named after the colour in hex, so page(0xFF2040C0) writes ff2040c0.png and
		// pages of different colours never overwrite each other; the 64x96 bitmap is filled with
		// that colour and saved as lossless PNG.
		File file = new File(BookStore.getDefaultBookDir(), Integer.toHexString(color) + ".png");
		Bitmap bitmap = Bitmap.createBitmap(64, 96, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file.getPath();
	}

	@Test
	public void coverShowsHomeBooksFlipsAndOpensThem() throws Exception
	{
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		cover = (BookCoverFragment) home.getSupportFragmentManager().findFragmentByTag("home");
		awaitCover(null);
		// the bundled book, with the lomo effect: its corners darker than its middle
		Bitmap shown = ((BitmapDrawable) cover.coverView.getDrawable()).getBitmap();
		int middle = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
		int corner = shown.getPixel(0, 0);
		// (x & 0xff) is the blue channel of an ARGB pixel; a larger value in the middle than at
		// (0,0) is how the darker corners are detected.
		assertTrue((middle & 0xff) > (corner & 0xff));
		// With only the bundled book there is nothing to switch to, so the switch button is
		// hidden.
		assertEquals(View.GONE, home.findViewById(R.id.switch_button).getVisibility());

		// a stored book chosen for home joins the carousel, which flips to it
		BookStore store = new BookStore();
		// addBook returns the new book's sequence number, used as its id below; the bundled book
		// is fetched with getBook(-1), and bookIds must then read [seq, -1].
		int seq = store.addBook("Sea", "", Arrays.asList(page(0xFF2040C0), page(0xFF20C040)), "", 0, true);
		BookManager.saveHomeBgBooks(Arrays.asList(store.getBookBySeq(seq), new BookManager().getBook(-1)));
		// Saving the home books should make the fragment reload by itself; the wait passes once a
		// different Drawable is shown.
		awaitCover(cover.coverView.getDrawable());
		assertEquals(View.VISIBLE, home.findViewById(R.id.switch_button).getVisibility());
		assertEquals(Arrays.asList(seq, -1), cover.bookIds);
		// The counter is found by the slash in its text, not by id; it reads 1/2 on the new book
		// and 1/3 after the flip, and the page turn below moves it to 2/3.
		TextView counter = findCounter(cover.bookView);
		assertEquals("1/2", counter.getText().toString());
		Drawable sea = cover.coverView.getDrawable();
		home.findViewById(R.id.switch_button).performClick();
		awaitCover(sea);
		assertEquals("1/3", counter.getText().toString());

		// open it: pages turn, Back returns to the cover, and the viewer's overlay goes with it
		View overlay = home.findViewById(R.id.overlay);
		home.findViewById(R.id.cover).performClick();
		assertEquals(View.VISIBLE, cover.bookView.getVisibility());
		assertTrue(overlay.isShown());
		((android.view.ViewGroup) counter.getParent()).getChildAt(2).performClick();
		assertEquals("2/3", counter.getText().toString());
		// A true return means the fragment handled Back itself by closing the open book.
		assertTrue(cover.handleBackPressed());
		animate();
		assertEquals(View.GONE, cover.bookView.getVisibility());
		assertEquals("1/3", counter.getText().toString());
		assertFalse(overlay.isShown());
		// opened again, the overlay shows on the first page; Close leaves the cover as Back does
		home.findViewById(R.id.cover).performClick();
		assertTrue(overlay.isShown());
		home.findViewById(R.id.collapse_button).performClick();
		animate();
		assertEquals(View.GONE, cover.bookView.getVisibility());
		assertFalse(overlay.isShown());

		// the toolbar opens its screens; a new message shows the badge
		home.findViewById(R.id.browse_button).performClick();
		// Browse starts its screen for a result, so that intent is read with
		// getNextStartedActivityForResult; the other buttons use a plain start.
		assertEquals(BookSelectForHomeActivity.class.getName(), shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
		home.findViewById(R.id.message_button).performClick();
		assertEquals(ApnListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.magazine_button).performClick();
		assertEquals(MagazineTemplateActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.camera_button).performClick();
		assertEquals("com.galnovio.wonderfie.gui.CameraActivity", shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// A stored message plus the refresh broadcast and one idle of the main looper must be
		// enough for the badge to show.
		new ApnDatabase().add("Hi", "news", 1);
		WFApp.getInstance().sendAction("com.galnovio.wonderfie.action.apn.notifymsg.refresh", null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, home.findViewById(R.id.unread_badge).getVisibility());
	}

	private static TextView findCounter(View view)
	{
		// Any TextView whose text contains a slash is taken as the counter; the search is
		// depth-first in child order and the first match wins.
		if (view instanceof TextView && ((TextView) view).getText().toString().contains("/"))
		{
			return (TextView) view;
		}
		if (view instanceof android.view.ViewGroup)
		{
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
			{
				TextView found = findCounter(group.getChildAt(i));
				if (found != null)
				{
					return found;
				}
			}
		}
		// Null means nothing below this view matched; the caller would then fail when it reads the
		// text.
		return null;
	}
}
