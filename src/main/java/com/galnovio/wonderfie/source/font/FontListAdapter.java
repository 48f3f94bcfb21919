package com.galnovio.wonderfie.source.font;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnovio.wonderfie.util.CommonUtils;

import java.util.List;

/**
 * The font list: each font's name in its own typeface, the selected one marked; a click selects it
 * and tells the listener.
 */
public class FontListAdapter extends BaseAdapter {
	private final Context context;
	private final List<Font> fonts;
	private int selectedPosition = -1;
	private OnFontSelectedListener listener;

	public FontListAdapter(Context context, List<Font> fonts) {
		this.context = context;
		this.fonts = fonts;
	}

	/** Lets go of the typefaces read so far. */
	public static void releaseCache() {
		FontTypefaces.clear();
	}

	public void setOnFontSelectedListener(OnFontSelectedListener listener) {
		this.listener = listener;
	}

	/** Selects the font with that file ("" the default); none when no font has it. */
	public void setSelectedFont(String path) {
		selectedPosition = -1;
		for (int i = 0; i < fonts.size(); i++) {
			if (fonts.get(i).getFinalPath().equals(path == null ? "" : path)) {
				selectedPosition = i;
			}
		}
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	@Override
	public int getCount() {
		return fonts.size();
	}

	@Override
	public Object getItem(int position) {
		return fonts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		final Font font = fonts.get(position);
		int padding = CommonUtils.dpToPx(context, 10f);
		view.setPadding(padding, padding, padding, padding);
		view.setGravity(Gravity.CENTER);
		view.setText(font.getName());
		view.setTypeface(FontTypefaces.getTypeface(font.getFinalPath()));
		view.setTextColor(position == selectedPosition ? Color.rgb(255, 152, 0) : Color.WHITE);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedPosition = position;
				notifyDataSetChanged();
				if (listener != null) {
					listener.onFontSelected(font);
				}
			}
		});
		return view;
	}
}
