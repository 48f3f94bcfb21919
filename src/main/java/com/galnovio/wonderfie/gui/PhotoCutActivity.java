/*
 * A three-column grid lists the files of the grab-cut folder. It is reloaded in each onResume, so
 * cut-outs saved in GrabCutActivity show on return. A tap passes the chosen path as "filepath" to
 * GrabCutActivity, and the new button hands off to PhotoCutStarter on the UI thread.
 */
package com.galnovio.wonderfie.gui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.galnovio.R;
import com.galnovio.wonderfie.base.ArgumentFragment;
import com.galnovio.wonderfie.list.adapter.PhotoListAdapter;
import com.galnovio.wonderfie.photo.PhotoCache;
import com.galnovio.wonderfie.util.AppStorage;
import com.galnovio.wonderfie.util.ScreenUtil;

/**
 * The saved cut-outs, newest first: a tap takes one up again in the cut-out screen, "new cut-out"
 * starts a session on a photo that is picked. Opened from the home drawer.
 */
public class PhotoCutActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener
{
	private PhotoListAdapter adapter;

	@Override
	protected int getLayoutId()
	{
		return R.layout.photo_cut_activity;
	}

	@Override
	protected String getTitleText()
	{
		return getString(R.string.photocut_title);
	}

	@Override
	protected void initViews(Bundle savedInstanceState)
	{
		GridView grid = (GridView) findViewById(R.id.photo_cut_grid);
		grid.setEmptyView(findViewById(R.id.photo_cut_empty));
		// Each cell is square, a third of the screen width on a side.
		adapter = new PhotoListAdapter(this, ScreenUtil.getScreenWidth(this) / 3);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);
		findViewById(R.id.photo_cut_new).setOnClickListener(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Reloading here rather than once in initViews picks up files added or removed while
		// another screen was open.
		adapter.setData(PhotoCache.loadPhotos(AppStorage.getGrabCutDir()));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Bundle bundle = new Bundle();
		// The position indexes the adapter's current list, so it matches the cell the user sees.
		bundle.putString("filepath", adapter.getPath(position));
		ArgumentFragment argument = new ArgumentFragment();
		argument.setExtras(bundle);
		openActivity(argument, GrabCutActivity.class);
	}

	@Override
	public void onClick(View v)
	{
		runOnUiThread(new PhotoCutStarter(this));
	}
}
