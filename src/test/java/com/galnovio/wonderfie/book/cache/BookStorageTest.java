/*
 * Exercises the book storage classes against a real SQLite database under Robolectric. The tests
 * cover persistence across a database reopen, deletion of a book together with its page files, and
 * the schema upgrade from an old table version. They also cover the pending-download period, tag
 * counts and tag deletion, migration of the old home-album preference, expiry in the home cache,
 * and the book widget's count. Each test starts from an empty store, and closeDb releases the
 * shared connection afterwards.
 */
package com.galnovio.wonderfie.book.cache;

import static org.junit.Assert.*;

import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.database.Cursor;
import android.widget.TextView;

import com.galnovio.R;
import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.appwidget.AppWidgetProvider_book;
import com.galnovio.wonderfie.book.object.Book;
import com.galnovio.wonderfie.book.object.BookTag;
import com.galnovio.wonderfie.data.DatabaseUtil;
import com.galnovio.wonderfie.data.Prefs;
import com.galnovio.wonderfie.db.DbHelper;
import com.galnovio.wonderfie.member.MemberManager;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class BookStorageTest
{
	@After
	public void closeDb()
	{
		// Releases the shared connection so the next test does not reuse this one's database.
		DatabaseUtil.close();
	}

	@Test
	public void booksPersistAndDeleteWithTheirFiles() throws Exception
	{
		File page = new File(BookStore.getDefaultBookDir(), "p1.jpg");
		// The page file has to exist on disk so that deleting the book can be seen to remove it.
		page.createNewFile();
		BookStore store = new BookStore();
		int seq = store.addBook("Trip", page.getPath(), Arrays.asList(page.getPath()), "{}", 0, true);
		// The third argument false is what makes isSharePublicAllowed report false below.
		store.renameBook(store.getBookBySeq(seq), "Holiday", false);
		// Dropping the connection forces the reads below to come from the stored rows, not from
		// any open state.
		DatabaseUtil.close(); // as after a restart
		Book book = new BookStore().getBooks().get(0);
		assertEquals("Holiday", book.getName());
		assertFalse(book.isSharePublicAllowed());
		// The book was never synced, so it is the one unsynced book.
		assertEquals(1, new BookStore().getUnsyncedBooks().size());
		BookStore.deleteBook(book);
		assertFalse(page.exists());
		// With no books left, getBooks gives null rather than an empty list.
		assertNull(new BookStore().getBooks());
	}

	@Test
	public void schemaUpgradesFromVersion100() throws Exception
	{
		// Builds book_mstr by hand with the older column set, so that opening a BookStore has to
		// upgrade it.
		DbHelper.execSQL("create table book_mstr(book_seq INTEGER PRIMARY KEY AUTOINCREMENT, book_time long not null default 0, book_mem_seq varchar NOT NULL default '', book_name varchar NOT NULL default '', book_front_pic varchar NOT NULL default '', book_share_url varchar NOT NULL default '', book_share_image_url varchar NOT NULL default '', book_tick varchar NOT NULL default '', book_tag text NOT NULL default '', book_config text NOT NULL default '', book_images text NOT NULL default '', book_isDownloaded int NOT NULL default 1, book_deleted int NOT NULL default 0, book_isSynced int NOT NULL default 0, book_type int NOT NULL default 0, book_sub_type int NOT NULL default 0, book_nbr varchar NOT NULL default '')");
		DbHelper.execSQL("insert into book_mstr(book_name, book_images) values('Old', '[]')");
		// Marks the table as version 100, so the store treats it as old and upgrades it when it
		// opens.
		DbHelper.setVersion(100, "book_mstr");
		Book old = new BookStore().getBookBySeq(1);
		assertEquals("Old", old.getName());
		// The upgraded row gets its new flags set to true, both public sharing and front synced.
		assertTrue(old.isSharePublicAllowed());
		assertTrue(old.isFrontSynced());
		// The upgrade ends at version 103, the same version the tag table reports in the tag test.
		assertEquals(103, DbHelper.getVersion("book_mstr"));
	}

	@Test
	public void pendingDownloadsHonourThePeriod()
	{
		BookStore store = new BookStore();
		long now = System.currentTimeMillis();
		// Its time string is the current time, so it falls inside the default pending-download
		// period.
		store.addSharedBook("New", Arrays.asList("http://x/1.jpg"), "", "N1", "", "", "", "", String.valueOf(now), MemberManager.getInstance().getMemSeq(), true);
		// 86400000 ms is one day, so this book is two days old and falls outside the default
		// period, which leaves one pending book.
		store.addSharedBook("Old", Arrays.asList("http://x/2.jpg"), "", "N2", "", "", "", "", String.valueOf(now - 2 * 86400000L), MemberManager.getInstance().getMemSeq(), true);
		assertEquals(1, store.getPendingDownloadBooks().size());
		// With the period set to -1, the age filter no longer applies and both books are pending.
		Prefs.getPrefs().edit().putLong("pending_download_period", -1).commit();
		List<Book> all = store.getPendingDownloadBooks();
		assertEquals(2, all.size());
		// A book marked downloaded leaves the pending list, so two pending books become one.
		store.markDownloaded(all.get(0));
		assertEquals(1, store.getPendingDownloadBooks().size());
		assertEquals("N2", store.getBookByNbr("N2").getNbr());
	}

	@Test
	public void tagsCountTheirBooksAndKeepTheirVersion()
	{
		BookStore store = new BookStore();
		Book a = store.getBookBySeq(store.addBook("A", "", Arrays.asList("a"), "", 0, true));
		Book b = store.getBookBySeq(store.addBook("B", "", Arrays.asList("b"), "", 0, true));
		BookTagManager tags = new BookTagManager();
		// addTag returns the new tag's seq, which the calls below use as the key.
		int travel = tags.addTag("Travel", 1);
		tags.addTag("Empty", 2);
		tags.setTagBooks(travel, Arrays.asList(a, b));
		assertEquals(Arrays.asList("A", "B"), Arrays.asList(store.getBooksByTag(travel).get(0).getName(), store.getBooksByTag(travel).get(1).getName()));
		List<BookTag> list = tags.getTags();
		// Tags come back in the order of their second argument: Travel (1) holds both books, Empty
		// (2) holds none.
		assertEquals(2, list.get(0).getCount());
		assertEquals(0, list.get(1).getCount());
		assertEquals(103, DbHelper.getVersion("book_tag_det"));
		BookStore.deleteBook(a);
		// Deleting a book also removes it from its tags, leaving only b.
		assertEquals(Arrays.asList(b.getSeq()), tags.getTagBookSeqs(travel));
		tags.deleteTag(travel);
		assertEquals(1, tags.countTags());
		// Seq -1 is the tag that stands for every book, named "All".
		assertEquals("All", tags.getTagName(-1));
	}

	@Test
	public void homeSelectionMigratesTheLegacyPreference()
	{
		Prefs.getPrefs().edit().putInt("home_album_seq", 7).commit();
		// Reading the home selection moves the old int preference into the member-keyed string
		// set, removing the old key.
		assertEquals(Arrays.asList(7), new BookManager().getHomeBgSeqs());
		assertFalse(Prefs.getPrefs().contains("home_album_seq"));
		assertEquals(new HashSet<>(Arrays.asList("7")), Prefs.getPrefs().getStringSet(MemberManager.getInstance().getMemSeq() + "_home_albums", null));
		// book 7 does not exist: the selection falls back to the bundled book -1
		List<Integer> seqs = new BookManager().getHomeBgSeqs();
		// sanitizeHomeBgSeqs returns true when it changed the list in place, here replacing the
		// missing seq 7 with -1.
		assertTrue(BookManager.sanitizeHomeBgSeqs(seqs));
		assertEquals(Arrays.asList(-1), seqs);
		assertEquals("Wonderfie", new BookManager().getBook(-1).getName());
		// The bundled book -1 comes with three images.
		assertEquals(3, BookLoader.getBook(-1).getImages().length());
	}

	@Test
	public void homeCacheSkipsExpiredBooks()
	{
		// Creating the store first makes sure becache_mstr exists before the raw inserts.
		new HomeBookCacheStore();
		ContentValues row = new ContentValues();
		row.put("becache_mem_seq", MemberManager.getInstance().getMemSeq());
		row.put("becache_bseq", -5);
		row.put("becache_name", "Cached");
		row.put("becache_images", "[\"http://x/c.jpg\"]");
		row.put("becache_ishomebg", 1);
		DbHelper.insert("becache_mstr", row, false, "");
		row.put("becache_bseq", -6);
		// The same row values again under seq -6, but with an expire value of 1, which counts as
		// already expired.
		row.put("becache_expire", 1);
		DbHelper.insert("becache_mstr", row, false, "");
		// A cached book that has not expired comes back with type 1.
		assertEquals(1, new HomeBookCacheStore().getCachedBook(-5).getType());
		assertNull(new HomeBookCacheStore().getCachedBook(-6));
		// Only the unexpired book, -5, counts among the home background books.
		assertEquals(1, new HomeBookCacheStore().getHomeBgBooks().size());
	}

	@Test
	public void widgetShowsTheStoredBooks()
	{
		AppWidgetManager manager = AppWidgetManager.getInstance(WFApp.getInstance());
		// Robolectric's widget host builds a widget of this provider and layout and keeps its
		// views.
		int id = Shadows.shadowOf(manager).createWidget(AppWidgetProvider_book.class, R.layout.widget_book);
		new BookStore().addBook("Sea", "", Arrays.asList("s"), "", 0, true);
		TextView count = Shadows.shadowOf(manager).getViewFor(id).findViewById(R.id.widget_book_count);
		// Adding a book updates the widget; its count reads "1 book" in the singular.
		assertEquals("1 book", count.getText().toString());
	}
}
