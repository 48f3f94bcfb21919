/*
 * setData swaps in a whole new list of paths, and each row is a square ImageView of the given
 * size, reused when the list recycles it. Every bind loads a bitmap scaled to that size and
 * applies the one rotation shared by all rows.
 */
package com.galnovio.wonderfie.list.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.galnovio.wonderfie.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Square thumbnails of pictures given by path, for the photo grids and the camera's sticker list.
 */
public class PhotoListAdapter extends BaseAdapter {
	private final Context context;
	private final int size;
	private final ImageLoader imageLoader = new ImageLoader();
	private List<String> paths = new ArrayList<String>();
	private int rotation = 0;

	public PhotoListAdapter(Context context, int size) {
		this.context = context;
		this.size = size;
	}

	public void setData(List<String> paths) {
		// The list is kept as given, not copied, so changes to it show only once setData or
		// notifyDataSetChanged is called again.
		this.paths = paths;
		notifyDataSetChanged();
	}

	/** Turns each picture by the given degrees, to match the screen's controls. */
	public void setRotation(int rotation) {
		this.rotation = rotation;
		notifyDataSetChanged();
	}

	public String getPath(int position) {
		return paths.get(position);
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public Object getItem(int position) {
		return getPath(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView view = (ImageView) convertView;
		if (view == null) {
			view = new ImageView(context);
			view.setLayoutParams(new AbsListView.LayoutParams(size, size));
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		// The bitmap is loaded synchronously on every bind, including recycled views, so the
		// earlier picture is replaced at once.
		view.setImageBitmap(imageLoader.loadScaledBitmap(getPath(position), new ImageSize(size, size)));
		view.setRotation(rotation);
		return view;
	}
}
