/*
 * Has no screen of its own. It reads album_seq and toReupload from the intent and looks the book
 * up in BookStore. When a reupload is asked for and the book exists, it starts one through
 * BookPageManager, then finishes at once.
 */
package com.galnovio.wonderfie.book.gui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.galnovio.wonderfie.book.cache.BookStore;
import com.galnovio.wonderfie.book.object.Book;
import com.galnovio.wonderfie.book.manager.BookPageManager;
import com.galnovio.wonderfie.log.Logger;

public class BookReuploadActivity extends FragmentActivity {
	@Override
	protected void onCreate (Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		boolean toReupload = false;
		// Missing extras leave seq 0 and the flag false, so nothing is reuploaded.
		int album_seq = 0;
		Bundle extras = getIntent().getExtras();
		if(extras!=null){
			album_seq = extras.getInt("album_seq");
			toReupload = extras.getBoolean("toReupload");
		}
		Logger.log(getClass(),"album_seq:"+album_seq);
		BookStore bookStore = new BookStore();
		Book book = bookStore.getBookBySeq(album_seq);

		Logger.log(getClass(),"toReupload:"+toReupload);
		if(toReupload && book != null){
			BookPageManager.getInstance().reupload(book, null);
		}
		finish();
	}
}
