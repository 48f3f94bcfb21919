package com.galnovio.wonderfie.book.gui;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovio.wonderfie.AppHost;
import com.galnovio.R;
import com.galnovio.wonderfie.book.cache.BookManager;
import com.galnovio.wonderfie.book.cache.BookStore;
import com.galnovio.wonderfie.book.cache.BookTagManager;
import com.galnovio.wonderfie.book.object.Book;
import com.galnovio.wonderfie.data.DatabaseUtil;
import com.galnovio.wonderfie.member.MemberApi;
import com.galnovio.wonderfie.member.MemberManager;
import com.galnovio.wonderfie.remote.GatewayRequest;
import com.galnovio.wonderfie.remote.UploadSpeedSelector;
import com.galnovio.wonderfie.util.ConfigReader;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stub.server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class BookScreensTest
{
	@After
	public void closeDb() throws Exception
	{
		// Drops the shared connection so the next test starts on an empty database.
		DatabaseUtil.close();
		// the upload line chooser keeps the locator's lines for the process: later tests give others
		Field chooser = UploadSpeedSelector.class.getDeclaredField("instance");
		chooser.setAccessible(true);
		// Sets the private static instance to null, so the next use builds a new chooser.
		chooser.set(null, null);
	}

	/** Logs a new member in on the stand-in server. */
	private static void logIn()
	{
		ConfigReader.setValue("Domain", "url", AppServer.start() + "/gateway");
		GatewayRequest.getInstance().clearGateway();
		// The nanoTime in the address makes each registration new, so the server does not refuse
		// it as a duplicate.
		assertFalse(MemberApi.register("m" + System.nanoTime() + "@example.com", "M", "pw").hasError());
	}

	/** Lets the action's thread end and its result reach the screen. */
	private static void awaitResult(Activity activity) throws Exception
	{
		// Either outcome ends the wait: success finishes the screen, and failure shows a toast.
		AppHost.waitFor(() -> activity.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
	}

	private static GridView grid(Activity activity)
	{
		return (GridView) activity.findViewById(R.id.book_grid);
	}

	private static int addBook(String name)
	{
		// A book with no pages and a config of "{}", stored locally only.
		return new BookStore().addBook(name, "", new ArrayList<String>(), "{}", 0, true);
	}

	@Test
	public void bookListShowsTagsAndBackReturnsToAll()
	{
		addBook("Trip");
		int park = addBook("Park");
		BookTagManager tags = new BookTagManager();
		int tag = tags.addTag("Summer", 1L);
		tags.setTagBooks(tag, Arrays.asList(new BookStore().getBookBySeq(park)));

		BookListMainActivity activity = Robolectric.setupActivity(BookListMainActivity.class);
		ShadowLooper.idleMainLooper();
		ListView tagList = (ListView) activity.findViewById(R.id.tag_list);
		GridView grid = (GridView) activity.findViewById(R.id.book_grid);
		// Two rows for one tag; the click below shows that position 1 is the tag's row, and the
		// grid shows both books while no tag is chosen.
		assertEquals(2, tagList.getCount());
		assertEquals(2, grid.getAdapter().getCount());

		tagList.performItemClick(null, 1, 0);
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("Park", ((Book) grid.getAdapter().getItem(0)).getName());

		// The first back press leaves the tag filter and the grid shows every book again; only the
		// second press finishes the screen.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		assertEquals(2, grid.getAdapter().getCount());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void tagBooksAreChosenAndSavedOnlyWhenLoggedIn() throws Exception
	{
		logIn();
		int trip = addBook("Trip");
		int park = addBook("Park");
		BookTagManager tags = new BookTagManager();
		int tag = tags.addTag("Summer", 1L);
		tags.setTagBooks(tag, Arrays.asList(new BookStore().getBookBySeq(trip)));
		Intent intent = new Intent().putExtra("tag_seq", tag).putExtra("name", "Summer");

		BookSelectActivity activity = Robolectric.buildActivity(BookSelectActivity.class, intent).setup().get();
		assertTrue(grid(activity).isItemChecked(1)); // Trip, stored first, is listed second
		// Position 0 holds Park, the book stored last; the third argument is taken as the item's
		// id, here Park's seq.
		grid(activity).performItemClick(null, 0, park);
		Shadows.shadowOf(activity).clickMenuItem(R.id.action_done);
		awaitResult(activity);
		assertTrue(activity.isFinishing());
		// Saving keeps Trip, which was already in the tag, and adds Park after it.
		assertEquals(Arrays.asList(trip, park), tags.getTagBookSeqs(tag));

		// logged out: the store keeps the tag's books and the screen says why
		MemberManager.getInstance().logout();
		// Clears the earlier toast so that awaitResult waits for a new one.
		ShadowToast.reset();
		activity = Robolectric.buildActivity(BookSelectActivity.class, intent).setup().get();
		Shadows.shadowOf(activity).clickMenuItem(R.id.action_done);
		awaitResult(activity);
		assertFalse(activity.isFinishing());
		assertEquals(activity.getString(R.string.login_required), ShadowToast.getTextOfLatestToast());
		// The refused save leaves the tag's books as they were.
		assertEquals(Arrays.asList(trip, park), tags.getTagBookSeqs(tag));
	}

	@Test
	public void homeBooksAreChosenInTheStripAndSaved() throws Exception
	{
		int trip = addBook("Trip");
		BookSelectForHomeActivity activity = Robolectric.setupActivity(BookSelectForHomeActivity.class);
		LinearLayout strip = (LinearLayout) activity.findViewById(R.id.selected_container);
		assertEquals(1, strip.getChildCount()); // the bundled book, chosen while nothing is
		GridView grid = grid(activity);
		// The bundled book, seq -1, is listed first in the grid.
		assertEquals(-1, ((Book) grid.getAdapter().getItem(0)).getSeq());
		// Position 1 is Trip, so the strip grows to two covers.
		grid.performItemClick(null, 1, trip);
		assertEquals(2, strip.getChildCount());
		assertEquals(activity.getString(R.string.selected_count_format, 2),
				((TextView) activity.findViewById(R.id.selected_count)).getText().toString());
		strip.getChildAt(0).performClick(); // tapping the bundled book's cover takes it out
		assertEquals(1, strip.getChildCount());
		// Taking a book out of the strip also unchecks it in the grid.
		assertFalse(grid.isItemChecked(0));

		Shadows.shadowOf(activity).clickMenuItem(R.id.action_done);
		// Done finishes the screen with RESULT_OK and saves only Trip as the home selection.
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
		assertEquals(Arrays.asList(trip), new BookManager().getHomeBgSeqs());
	}

	@Test
	public void booksAreSharedPrivately() throws Exception
	{
		logIn();
		int trip = addBook("Trip");
		BookSelectForShareActivity activity = Robolectric.buildActivity(BookSelectForShareActivity.class,
				new Intent().putExtra("name", "All")).setup().get();
		// The single book is at position 0, with Trip's seq as its id.
		grid(activity).performItemClick(null, 0, trip);
		Shadows.shadowOf(activity).clickMenuItem(R.id.action_share_private);
		awaitResult(activity);
		assertTrue(activity.isFinishing());
		// Sharing privately clears the book's public-sharing flag in the store.
		assertFalse(new BookStore().getBookBySeq(trip).isSharePublicAllowed());
	}

	@Test
	public void bookPagesAreUploadedAgain() throws Exception
	{
		logIn();
		File page = new File(BookStore.getDefaultBookDir(), "p1.jpg");
		new FileOutputStream(page).write(new byte[] { 1, 2, 3 });
		// The page list holds the bare file name, while the front picture is given as the full
		// path.
		int seq = new BookStore().addBook("Trip", page.getPath(), Arrays.asList("p1.jpg"), "{}", 0, true);
		Activity activity = Robolectric.buildActivity(BookReuploadActivity.class,
				new Intent().putExtra("album_seq", seq).putExtra("toReupload", true)).create().get();
		assertTrue(activity.isFinishing());
		// The upload runs on a worker thread; the test waits until the store records the book as
		// synced.
		AppHost.waitFor(() -> new BookStore().isBookSynced(seq));
		Book book = new BookStore().getBookBySeq(seq);
		assertTrue(book.isSynced());
		// The server names the uploaded share image after the book's number and page index 0.
		assertTrue(book.getShareImageUrl().endsWith("/files/book_" + book.getNbr() + "_0.jpg"));
	}
}
