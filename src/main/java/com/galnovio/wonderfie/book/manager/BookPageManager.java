package com.galnovio.wonderfie.book.manager;

import com.galnovio.wonderfie.book.object.Book;

import java.util.HashSet;
import java.util.Set;

/**
 * The books whose pages are being handled (downloaded or uploaded) in this run.
 */
public final class BookPageManager
{
	private static final BookPageManager instance = new BookPageManager();

	private final Set<Integer> busyBooks = new HashSet<>();

	public static BookPageManager getInstance()
	{
		return instance;
	}

	public synchronized void onBookDeleted(Book book)
	{
		busyBooks.remove(book.getSeq());
	}

	public synchronized void clear()
	{
		busyBooks.clear();
	}
}
