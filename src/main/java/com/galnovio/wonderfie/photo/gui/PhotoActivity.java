/*
 * The grid is refilled from the photo folder in every onResume, so photos added or removed on
 * other screens appear on return. The adapter holds the paths, and a tap hands the chosen path to
 * PhotoPreviewActivity.
 */
package com.galnovio.wonderfie.photo.gui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.galnovio.R;
import com.galnovio.wonderfie.base.ArgumentFragment;
import com.galnovio.wonderfie.gui.BaseActivity;
import com.galnovio.wonderfie.list.adapter.PhotoListAdapter;
import com.galnovio.wonderfie.photo.PhotoCache;
import com.galnovio.wonderfie.util.AppStorage;
import com.galnovio.wonderfie.util.ScreenUtil;

/**
 * GUI: the photos in the app's photo folder, newest first; a tap opens the preview.
 */
public class PhotoActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private PhotoListAdapter adapter;

	@Override
	protected int getLayoutId() {
		return R.layout.photo_activity;
	}

	@Override
	protected String getTitleText() {
		return getString(R.string.photo_title);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		GridView grid = (GridView) findViewById(R.id.photo_grid);
		// With no photos the empty view is shown in place of the grid.
		grid.setEmptyView(findViewById(R.id.photo_empty));
		// Each cell is a third of the screen width, for example 360 px on a 1080 px wide screen.
		adapter = new PhotoListAdapter(this, ScreenUtil.getScreenWidth(this) / 3);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		adapter.setData(PhotoCache.loadPhotos(AppStorage.getPhotoDir()));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		// The position indexes the path list from the last onResume, so it matches what the grid
		// shows.
		bundle.putString("filepath", adapter.getPath(position));
		ArgumentFragment argument = new ArgumentFragment();
		argument.setExtras(bundle);
		argument.setParent(PhotoActivity.class);
		openActivity(argument, PhotoPreviewActivity.class);
	}
}
