package com.galnovio.wonderfie.book.gui;

import static org.junit.Assert.*;

import android.widget.GridView;
import android.widget.ListView;

import com.galnovio.R;
import com.galnovio.wonderfie.book.cache.BookStore;
import com.galnovio.wonderfie.book.cache.BookTagManager;
import com.galnovio.wonderfie.book.object.Book;
import com.galnovio.wonderfie.data.DatabaseUtil;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BookScreensTest
{
	@After
	public void closeDb()
	{
		DatabaseUtil.close();
	}

	private static int addBook(String name)
	{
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
		assertEquals(2, tagList.getCount());
		assertEquals(2, grid.getAdapter().getCount());

		tagList.performItemClick(null, 1, 0);
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("Park", ((Book) grid.getAdapter().getItem(0)).getName());

		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		assertEquals(2, grid.getAdapter().getCount());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
