/*
 * Lets the user pick which books belong to a tag. The tag number comes from the "tag_seq" extra,
 * and the books already in that tag are read from BookTagManager and preselected in a
 * BookSelectFragment created with tag_seq -1 and mode 2. The Done item sends the tag number and
 * the selected items to BookSaveTask with progress shown and login required. SelectResultCallback
 * receives the result.
 */
package com.galnovio.wonderfie.book.gui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.galnovio.R;
import com.galnovio.wonderfie.base.ActionParams;
import com.galnovio.wonderfie.book.cache.BookTagManager;
import com.galnovio.wonderfie.book.task.BookSaveTask;
import com.galnovio.wonderfie.gui.BaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookSelectActivity extends BaseActivity {
	
	@Override
	protected final int getLayoutId() {
		return R.layout.activity_book_select;
	}

	@Override
	protected final void initContent(final Bundle savedInstanceState) {
		Bundle extras = getIntent().getExtras();
		if(extras != null) {
			// Without extras tagSeq stays 0.
			tagSeq = extras.getInt("tag_seq");
		}
		
		// Read before the branch, so the preselection applies both to a new fragment and to one
		// restored after recreation.
		List<Integer> selectedSeqs = new BookTagManager().getTagBookSeqs(tagSeq);
		if(savedInstanceState == null) {
			selectFragment = new BookSelectFragment();
			Bundle args = new Bundle();
			args.putInt("tag_seq", -1);
			args.putInt("mode", 2);
			selectFragment.setArguments(args);
			getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, selectFragment, "bookselect").commit();
		} else {
			selectFragment = (BookSelectFragment) getSupportFragmentManager().findFragmentByTag("bookselect");
		}
		if(selectFragment != null) {
			selectFragment.setSelectedIds(selectedSeqs);
		}
	}
	
	@Override
	protected final String getSubtitle() {
		// Without extras the subtitle is empty; otherwise it is the prefix followed by the tag
		// name.
		String subtitle = "";
		Bundle extras = getIntent().getExtras();
		if(extras != null) {
			String name = extras.getString("name");
			subtitle = getString(R.string.subtitle_tag_prefix) + name;
		}
		return subtitle;
	}
	
	@Override
	protected final String getTitleText() {
		return getString(R.string.title_book_select);
	}
	
	private BookSelectFragment selectFragment;

	private int tagSeq;
	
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
		if(i == R.id.action_done) {
			ActionParams params = new ActionParams();
			params.setShowProgress(true);
			params.setNeedLogin(true);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("tag_seq", tagSeq);
			// The map carries the tag number and the fragment's current selection.
			map.put("list", selectFragment.getSelectedItems());
			params.setValue(map);
			new BookSaveTask(this).start(2014101301, params, new SelectResultCallback(this));
			
			trackEvent(R.string.event_save);
		}
		
		return super.onOptionsItemSelected(item);
	}
	
}
