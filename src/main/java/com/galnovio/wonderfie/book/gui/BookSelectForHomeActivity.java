/*
 * Lets the user choose the books used as home backgrounds. The starting choice comes from
 * BookManager.getHomeBgSeqs. It is preselected in a BookSelectFragment created with tag_seq -5 and
 * mode 2, and also laid out as a horizontal strip of covers with remove icons. selectedIds and
 * booksById mirror that strip: addBookView appends to both and updateCount shows the size. Done
 * gathers the Book objects in strip order, saves them through BookManager.saveHomeBgBooks, shows a
 * toast, returns RESULT_OK and finishes.
 */
package com.galnovio.wonderfie.book.gui;

import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnovio.R;
import com.galnovio.wonderfie.book.cache.BookManager;
import com.galnovio.wonderfie.book.cache.BookStore;
import com.galnovio.wonderfie.book.object.Book;
import com.galnovio.wonderfie.gui.BaseActivity;
import com.galnovio.wonderfie.util.CommonUtils;
import com.galnovio.wonderfie.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BookSelectForHomeActivity extends BaseActivity {
	
	@Override
	protected final int getLayoutId() {
		return R.layout.activity_book_select_for_home;
	}

	@Override
	protected final void initContent(final Bundle savedInstanceState) {
		// Read before the fragment branch. initViews iterates it, so it must be set before
		// initViews runs.
		allIds = bookManager.getHomeBgSeqs();
		if (savedInstanceState == null) {
			selectFragment = new BookSelectFragment();
			Bundle args = new Bundle();
			args.putInt("tag_seq", -5);
			args.putInt("mode", 2);
			selectFragment.setArguments(args);
			getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, selectFragment, "bookselectforhome").commit();
		} else {
			selectFragment = (BookSelectFragment) getSupportFragmentManager().findFragmentByTag("bookselectforhome");
		}
		
		if (selectFragment != null) {
			selectFragment.setSelectedIds(allIds);
			// Set in both the new and the restored case, so a recreated screen keeps its
			// preselection and listener.
			selectFragment.setSelectedChangeListener(new SelectedChangeListener(this));
		}
		
		// Created before initViews because addBookView draws covers through it.
		imageLoader = new ImageLoader(BookStore.getDefaultBookDir());
		initViews();
	}
	
	@Override
	protected final String getTitleText() {
		return getString(R.string.title_select_for_home);
	}
	
	@Override
	protected final String getSubtitle() {
		return getString(R.string.subtitle_select_for_home);
	}
	
	BookSelectFragment selectFragment;
	/**
	 * Holds the book numbers in strip order; booksById maps each one to its Book for saving.
	 */
	List<Integer> selectedIds;
	
	HorizontalScrollView scrollView;
	LinearLayout bookContainer;
	SparseArray<Book> booksById = new SparseArray<Book>();
	/**
	 * Posted work runs after the current call returns, once the new strip item has been added.
	 */
	private Handler handler = new Handler();
	
	@SuppressWarnings("deprecation")
	void addBookView(final int bookSeq) {
		// Numbers with no stored book are skipped entirely: no id, no view, no count change.
		Book book = bookManager.getBook(bookSeq);
		if (book != null) {
			selectedIds.add(bookSeq);
			booksById.put(bookSeq, book);
			
			updateCount();
			
			View v = LayoutInflater.from(this).inflate(R.layout.item_selected_book, null);
	        // The view carries its book number as tag.
	        v.setTag(bookSeq);
	        // Each strip item is 64 by 96 dp; the cover image gets the same size below.
	        bookContainer.addView(v, CommonUtils.dpToPx(this, 64), CommonUtils.dpToPx(this, 96));
	        handler.post(new ScrollToRightRunnable(this));
	        
	        ImageView coverImageView = (ImageView) v.findViewById(R.id.book_cover);
			 coverImageView.getLayoutParams().width = CommonUtils.dpToPx(this, 64);
			 coverImageView.getLayoutParams().height = CommonUtils.dpToPx(this, 96);
			 // One loader serves all covers, so its base directory is switched to this book's type
			 // before each display.
			 imageLoader.setBaseDir(BookStore.getBookDir(book.getType()));
			 
			 imageLoader.display(book.getFrontPic(), coverImageView);
	        
			ImageView imageView = (ImageView) v.findViewById(R.id.remove_icon);
			imageView.setVisibility(View.VISIBLE);
			
			// A click anywhere on the item goes to RemoveViewClickListener with the view and its
			// book number.
			v.setOnClickListener(new RemoveViewClickListener(this, v, bookSeq));
		}
	}
	
	private TextView countLabel;
	
	private List<Integer> allIds = null;
	private ImageLoader imageLoader;
	final void updateCount() {
		// With three selected ids, the format string receives 3.
		countLabel.setText(getString(R.string.selected_count_format, selectedIds.size()));
	}
	
	private void initViews() {
		scrollView = (HorizontalScrollView) findViewById(R.id.selected_scroll);
		bookContainer = (LinearLayout) findViewById(R.id.selected_container);
		countLabel = (TextView) findViewById(R.id.selected_count);
		
		// The list starts empty and each successful addBookView adds one, so the label counts up
		// from 0.
		selectedIds = new ArrayList<Integer>();
		updateCount();
		
		int size = allIds.size();
		for (int i = 0; i < size; i++) {
			addBookView(allIds.get(i));
		}
	}
	
	private BookManager bookManager = new BookManager();
	
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.book_select, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if (isFinishing()) {
			selectFragment = null;
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		int i = item.getItemId();
		if (i == R.id.action_done) {
			List<Book> books = new ArrayList<Book>();
			int size = selectedIds.size();
			for (int j = 0; j < size; j++) {
				books.add(booksById.get(selectedIds.get(j)));
			}
			
			new BookManager();
			BookManager.saveHomeBgBooks(books);

			Toast.makeText(getApplicationContext(), R.string.saved_to_home, Toast.LENGTH_SHORT).show();
			setResult(RESULT_OK);
			finish();
			
			// Runs after finish(), which only schedules the close; the label is, for example,
			// "count:3".
			trackEventWithLabel(R.string.event_save, "count:" + selectedIds.size());
		}
		
		return super.onOptionsItemSelected(item);
	}
}
