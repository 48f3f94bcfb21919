/*
 * Lets the user pick books and share them, either publicly or not. The selection fragment is
 * created with tag_seq -1 and mode 2, and the menu comes from book_share. Selecting a menu item
 * while at least one book is chosen starts BookSaveTask with the books and a public flag, and
 * ShareResultCallback receives the result.
 */
package com.galnovio.wonderfie.book.gui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.galnovio.R;
import com.galnovio.wonderfie.base.ActionParams;
import com.galnovio.wonderfie.book.object.Book;
import com.galnovio.wonderfie.book.task.BookSaveTask;
import com.galnovio.wonderfie.gui.BaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookSelectForShareActivity extends BaseActivity {
	
	@Override
	protected final int getLayoutId() {
		return R.layout.activity_book_select;
	}

	@Override
	protected final void initContent(final Bundle savedInstanceState) {
		if(savedInstanceState == null) {
			selectFragment = new BookSelectFragment();
			Bundle args = new Bundle();
			args.putInt("tag_seq", -1);
			args.putInt("mode", 2);
			selectFragment.setArguments(args);
			getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, selectFragment, "bookselectforshare").commit();
		} else {
			selectFragment = (BookSelectFragment) getSupportFragmentManager().findFragmentByTag("bookselectforshare");
		}
	}
	
	@Override
	protected final String getSubtitle() {
		Bundle extras = getIntent().getExtras();
		// The subtitle is the "name" extra, or empty without extras.
		return extras != null ? extras.getString("name") : "";
	}
	
	@Override
	protected final String getTitleText() {
		return getString(R.string.title_select_for_share);
	}
	
	private BookSelectFragment selectFragment;
	
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.book_share, menu);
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
		// Only action_share_public sets the flag. Any other item id gives false and still starts a
		// share when books are selected.
		boolean sharePublic = item.getItemId() == R.id.action_share_public;
		
		List<Book> books = selectFragment.getSelectedItems();
		// A null or empty selection starts no task.
		if(books != null && books.size() > 0) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("sharePublic", sharePublic);
			map.put("books", books);
			ActionParams params = new ActionParams(map);
			params.setNeedLogin(true);
			params.setShowProgress(true);
			// The callback is also given the public flag.
			new BookSaveTask(this).start(2015040801, params, new ShareResultCallback(this, sharePublic));
		}
		
		return super.onOptionsItemSelected(item);
	}
	
}
