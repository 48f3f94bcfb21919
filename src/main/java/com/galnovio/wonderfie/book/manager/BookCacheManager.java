package com.galnovio.wonderfie.book.manager;

import com.galnovio.wonderfie.book.object.Book;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * In-memory lists of books by tag, made while Home is open (init) and dropped on exit (release)
 * or when the books or tags change (invalidate).
 */
public final class BookCacheManager
{
	private static BookCacheManager instance = new BookCacheManager();

	private final Map<Integer, List<Book>> booksByTag = new HashMap<>();

	public static synchronized BookCacheManager getInstance()
	{
		return instance;
	}

	public static synchronized void init()
	{
		instance = new BookCacheManager();
	}

	public static synchronized void release()
	{
		instance.invalidate();
	}

	public synchronized void invalidate()
	{
		booksByTag.clear();
	}
}
