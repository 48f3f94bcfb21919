package com.galnovio.wonderfie.book.gui;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.galnovio.R;
import com.galnovio.wonderfie.book.cache.BookLoader;
import com.galnovio.wonderfie.book.cache.BookStore;
import com.galnovio.wonderfie.book.cache.HomeBookCacheStore;
import com.galnovio.wonderfie.book.object.Book;
import com.galnovio.wonderfie.gui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of books to pick from. Arguments: "tag_seq" (-1 every stored book, -5 the books that can
 * be on the home screen: the bundled ones, the cached ones and the stored ones; else the tag's
 * books) and "mode" (the grid's choice mode, 2 = several). The picks keep the order they were made in.
 */
public class BookSelectFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	private final List<Integer> selectedIds = new ArrayList<Integer>();
	private GridView bookGrid;
	private BookGridAdapter bookAdapter;
	private SelectedChangeListener selectedChangeListener;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_book_select;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Bundle args = getArguments();
		int tagSeq = args != null ? args.getInt("tag_seq", -1) : -1;
		List<Book> books = new ArrayList<Book>();
		if (tagSeq == -5) {
			books.addAll(BookLoader.loadBooks());
			books.addAll(new HomeBookCacheStore().getHomeBgBooks());
		}
		List<Book> stored = tagSeq < 0 ? new BookStore().getBooks() : new BookStore().getBooksByTag(tagSeq);
		if (stored != null) {
			books.addAll(stored);
		}
		bookAdapter = new BookGridAdapter(getActivity());
		bookAdapter.setBooks(books);
		bookGrid = (GridView) view.findViewById(R.id.book_grid);
		bookGrid.setEmptyView(view.findViewById(R.id.empty_text));
		bookGrid.setChoiceMode(args != null ? args.getInt("mode", AbsListView.CHOICE_MODE_MULTIPLE) : AbsListView.CHOICE_MODE_MULTIPLE);
		bookGrid.setAdapter(bookAdapter);
		bookGrid.setOnItemClickListener(this);
		applySelection();
	}

	/** The books to start out picked, in their order. */
	public void setSelectedIds(List<Integer> ids) {
		selectedIds.clear();
		selectedIds.addAll(ids);
		applySelection();
	}

	private void applySelection() {
		if (bookGrid == null) {
			return;
		}
		for (int i = 0; i < bookAdapter.getCount(); i++) {
			bookGrid.setItemChecked(i, selectedIds.contains(bookAdapter.getItem(i).getSeq()));
		}
	}

	/** Unpicks (or picks) a book from outside the grid, without telling the listener. */
	final void setSelected(int seq, boolean selected) {
		selectedIds.remove(Integer.valueOf(seq));
		if (selected) {
			selectedIds.add(seq);
		}
		applySelection();
	}

	public void setSelectedChangeListener(SelectedChangeListener listener) {
		selectedChangeListener = listener;
	}

	/** The picked books of the grid, in the order they were picked. */
	public List<Book> getSelectedItems() {
		List<Book> books = new ArrayList<Book>();
		for (Integer seq : selectedIds) {
			for (int i = 0; i < bookAdapter.getCount(); i++) {
				if (bookAdapter.getItem(i).getSeq() == seq) {
					books.add(bookAdapter.getItem(i));
					break;
				}
			}
		}
		return books;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Book book = bookAdapter.getItem(position);
		boolean selected = bookGrid.isItemChecked(position);
		selectedIds.remove(Integer.valueOf(book.getSeq()));
		if (selected) {
			selectedIds.add(book.getSeq());
		}
		if (selectedChangeListener != null) {
			selectedChangeListener.onSelectedChanged(book, selected);
		}
	}
}
