package com.galnovio.wonderfie.book.manager;

import com.galnovio.wonderfie.book.object.Book;

import java.util.Collections;

/**
 * Keeps the member's home-screen selection in step with the book store: a deleted book leaves
 * the home carousel.
 */
public final class BookManager
{
	private static final BookManager instance = new BookManager();

	public static BookManager getInstance()
	{
		return instance;
	}

	public void onBookDeleted(Book book)
	{
		new com.galnovio.wonderfie.book.cache.BookManager();
		com.galnovio.wonderfie.book.cache.BookManager.removeHomeBgBooks(Collections.singletonList(book));
	}
}
