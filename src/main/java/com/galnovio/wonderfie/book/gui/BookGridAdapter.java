/*
 * Grid adapter over its own copy of a book list, inflating item_book for each cell with the book's
 * name and cover. A single ImageLoader serves every cell, and its base directory is switched to
 * the directory for the book's type before each cover is shown, so books of mixed types load from
 * their own folders.
 */
package com.galnovio.wonderfie.book.gui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovio.R;
import com.galnovio.wonderfie.book.cache.BookStore;
import com.galnovio.wonderfie.book.object.Book;
import com.galnovio.wonderfie.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The cells of the book lists: each book's cover and name.
 */
final class BookGridAdapter extends BaseAdapter {
	private final Context context;
	private final List<Book> books = new ArrayList<Book>();
	private final ImageLoader imageLoader = new ImageLoader(BookStore.getDefaultBookDir());

	BookGridAdapter(Context context) {
		this.context = context;
	}

	/** A null list (the stores' answer for no books) empties the grid. */
	final void setBooks(List<Book> list) {
		books.clear();
		if (list != null) {
			books.addAll(list);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return books.size();
	}

	@Override
	public Book getItem(int position) {
		return books.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are book seqs and hasStableIds returns true, so seqs must be unique within the list
		// for the grid to tell items apart.
		return books.get(position).getSeq();
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_book, parent, false);
		Book book = books.get(position);
		((TextView) v.findViewById(R.id.book_name)).setText(book.getName());
		ImageView cover = (ImageView) v.findViewById(R.id.book_cover);
		// Clearing first keeps a recycled cell from showing the previous book's cover while the
		// new one loads.
		cover.setImageDrawable(null);
		// Set on every cell because the one loader is shared by books of different types.
		imageLoader.setBaseDir(BookStore.getBookDir(book.getType()));
		imageLoader.display(book.getFrontPic(), cover);
		return v;
	}
}
