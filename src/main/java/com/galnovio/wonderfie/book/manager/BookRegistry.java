package com.galnovio.wonderfie.book.manager;

import com.galnovio.wonderfie.book.object.Book;

import java.util.HashMap;
import java.util.Map;

/**
 * The books added in this run of the app, by seq; a change drops the cached book lists.
 */
public final class BookRegistry
{
	private static final BookRegistry instance = new BookRegistry();

	private final Map<Integer, Book> books = new HashMap<>();

	public static BookRegistry getInstance()
	{
		return instance;
	}

	public synchronized void onBookAdded(Book book)
	{
		if (book != null)
		{
			books.put(book.getSeq(), book);
		}
		BookCacheManager.getInstance().invalidate();
	}

	public synchronized void onBookDeleted(Book book)
	{
		books.remove(book.getSeq());
		BookCacheManager.getInstance().invalidate();
	}
}
