/*
 * Adapter for the effect bar: lists every effect from EffectList, each drawn as a 60 dp square
 * TextView with the effect's name at the bottom over the shared thumbnail, and the selected one in
 * yellow. selectedIndex holds the selection. Neither setter calls notifyDataSetChanged, so callers
 * must do that to redraw.
 */
package com.galnovio.wonderfie.book.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnovio.graphlibray.effect.Effect;
import com.galnovio.graphlibray.effect.EffectList;
import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.util.CommonUtils;

import android.graphics.drawable.BitmapDrawable;

import java.util.List;

/**
 * The effect bar's items: each effect by its name over the slot's thumbnail, the selected one
 * marked.
 */
public class PosterItem extends BaseAdapter {
	private final List<Effect> effects = EffectList.getEffects();
	private final Bitmap thumb;
	/**
	 * -1 means nothing selected; it matches no position, so every name is drawn white.
	 */
	private int selectedIndex = -1;

	public PosterItem(Bitmap thumb) {
		this.thumb = thumb;
	}

	/** Selects the effect of that name; none for an empty or unknown name. */
	public void setSelectedEffect(String name) {
		// Reset first so an unknown or empty name leaves nothing selected; the loop does not stop
		// early, so if two effects share a name the later one wins.
		selectedIndex = -1;
		for (int i = 0; i < effects.size(); i++) {
			if (effects.get(i).name().equals(name)) {
				selectedIndex = i;
			}
		}
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int index) {
		selectedIndex = index;
	}

	@Override
	public int getCount() {
		return effects.size();
	}

	@Override
	public Object getItem(int position) {
		return effects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only when it is a TextView; anything else gets a fresh one.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
		int size = CommonUtils.dpToPx(WFApp.getInstance(), 60f);
		view.setLayoutParams(new ViewGroup.LayoutParams(size, size));
		view.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		view.setText(effects.get(position).name());
		view.setTextColor(position == selectedIndex ? Color.YELLOW : Color.WHITE);
		// Each cell wraps the same bitmap in its own BitmapDrawable; with no thumbnail the
		// background is cleared so a recycled view loses its old image.
		view.setBackground(thumb == null ? null : new BitmapDrawable(parent.getResources(), thumb));
		return view;
	}
}
