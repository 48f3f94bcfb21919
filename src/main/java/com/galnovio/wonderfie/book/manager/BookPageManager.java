package com.galnovio.wonderfie.book.manager;

import android.os.Message;

import com.galnovio.wonderfie.base.ApiResult;
import com.galnovio.wonderfie.book.cache.BookStore;
import com.galnovio.wonderfie.book.object.Book;
import com.galnovio.wonderfie.remote.UploadSpeedSelector;
import com.galnovio.wonderfie.util.Callback;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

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

	/**
	 * Sends the book's pages to the server again, off the UI thread; a book whose pages are on
	 * their way already is left alone. Once the server has them, the book is stored as synced under
	 * the number the server gave. The callback, if any, gets the ApiResult as the message's obj.
	 */
	public void reupload(final Book book, final Callback callback)
	{
		synchronized (this)
		{
			if (!busyBooks.add(book.getSeq()))
			{
				return;
			}
		}
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				ApiResult result = upload(book);
				synchronized (BookPageManager.this)
				{
					busyBooks.remove(book.getSeq());
				}
				if (callback != null)
				{
					callback.onResult(null, Message.obtain(null, 0, result));
				}
			}
		}).start();
	}

	/** One "book upload" call on the fastest upload server: the book's fields and its pages, Page0, Page1, ... */
	private static ApiResult upload(Book book)
	{
		UploadSpeedSelector request = new UploadSpeedSelector("book", "upload");
		request.addParam("name", book.getName());
		request.addParam("public_yn", book.isSharePublicAllowed() ? "Y" : "N");
		String dir = BookStore.getBookDir(book.getType());
		JSONArray pages = book.getImages();
		for (int i = 0; pages != null && i < pages.length(); i++)
		{
			String page = pages.optString(i);
			request.addFile(page.startsWith("/") ? page : dir + page, "Page" + i);
		}
		ApiResult result = request.send();
		if (!result.hasError())
		{
			JSONObject data = (JSONObject) result.getData();
			BookStore.updateBook(book, data.optString("nbr"), data.optString("share_url"), data.optString("share_image_url"),
					data.optString("tick"), book.getName(), book.getTag() == null ? "" : book.getTag(), data.optString("time"),
					true, book.isSharePublicAllowed());
		}
		return result;
	}
}
