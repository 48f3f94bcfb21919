/*
 * Lists public albums. initViews binds an empty string adapter and starts BookRequestTask.EXPLORE
 * with a progress dialog. onResult copies the returned albums and rebuilds the labels in the same
 * order, so a row position is also an index into albums. A tap opens BookExploreDetailActivity,
 * named by its class name, with the album's number and title as "magNbr" and "title".
 */
package com.galnovio.wonderfie.book.gui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.galnovio.R;
import com.galnovio.wonderfie.base.ActionParams;
import com.galnovio.wonderfie.base.ApiResult;
import com.galnovio.wonderfie.base.ArgumentFragment;
import com.galnovio.wonderfie.base.ResultListener;
import com.galnovio.wonderfie.book.model.Album;
import com.galnovio.wonderfie.book.task.BookRequestTask;
import com.galnovio.wonderfie.gui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The public albums the server lists; a tap opens the album.
 */
public class BookExploreActivity extends BaseActivity implements ResultListener, AdapterView.OnItemClickListener {

	/**
	 * Kept parallel to the adapter's rows; onItemClick relies on the positions matching.
	 */
	private final List<Album> albums = new ArrayList<Album>();
	private ArrayAdapter<String> adapter;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_book_explore;
	}

	@Override
	protected String getTitleText() {
		return getString(R.string.title_explore);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		ListView list = (ListView) findViewById(R.id.album_list);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		ActionParams params = new ActionParams();
		params.setShowProgress(true);
		new BookRequestTask(this).start(BookRequestTask.EXPLORE, params, this);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResult(ApiResult result) {
		// On an error the list shown before stays as it was.
		if (result.hasError()) {
			Toast.makeText(this, result.getMessage(), Toast.LENGTH_SHORT).show();
			return;
		}
		albums.clear();
		// On success the task's data must be a List of Album; any other type fails this cast.
		albums.addAll((List<Album>) result.getData());
		// ArrayAdapter.add notifies the list on each change by default, so no separate notify call
		// follows.
		adapter.clear();
		for (Album album : albums) {
			adapter.add(getString(R.string.explore_item, album.getTitle(), album.getNickname()));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Album album = albums.get(position);
		Bundle bundle = new Bundle();
		bundle.putString("magNbr", album.getNbr());
		bundle.putString("title", album.getTitle());
		ArgumentFragment argument = new ArgumentFragment();
		argument.setExtras(bundle);
		openActivity(argument, "com.galnovio.wonderfie.book.gui.BookExploreDetailActivity");
	}
}
