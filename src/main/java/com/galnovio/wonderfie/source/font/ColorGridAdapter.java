/*
 * Backs a grid with one 30 dp square per colour string; the item is the string itself and its id
 * is its position.
 */
package com.galnovio.wonderfie.source.font;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.galnovio.wonderfie.util.CommonUtils;

/**
 * The colour grid: one square per colour (a "#rrggbb" string, the item).
 */
public class ColorGridAdapter extends BaseAdapter {
	private final Context context;
	private final String[] colors;

	public ColorGridAdapter(Context context, String[] colors) {
		this.context = context;
		this.colors = colors;
	}

	@Override
	public int getCount() {
		return colors.length;
	}

	@Override
	public Object getItem(int position) {
		return colors[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view gets its size and colour set again, so it never keeps the colour of the
		// row it showed before.
		View view = convertView != null ? convertView : new View(context);
		int size = CommonUtils.dpToPx(context, 30f);
		view.setLayoutParams(new AbsListView.LayoutParams(size, size));
		// Color.parseColor takes "#rrggbb" and throws IllegalArgumentException for a string it
		// cannot read.
		view.setBackgroundColor(Color.parseColor(colors[position]));
		return view;
	}
}
