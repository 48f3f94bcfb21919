/*
 * Flattens a JSON object of voters keyed by option number, "1" to "6", into parallel name and
 * option lists, ordered by option and then by position within each array. Each voter is drawn as a
 * centred white name under its option's icon. voteIndex is this device's option: voters who chose
 * the same one get that option's background, others stay transparent. update replaces the lists
 * and the vote but does not call notifyDataSetChanged.
 */
package com.galnovio.wonderfie.book.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnovio.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The voters of an album for a grid: each name under the icon of the option it chose; the voters
 * who chose the same option as this device stand on that option's colour.
 */
public class VoterListAdapter extends BaseAdapter {

	/**
	 * Index i holds option i+1's drawable; ICONS and BACKGROUNDS must keep the same length, since
	 * options 1 to ICONS.length index both.
	 */
	private static final int[] ICONS = { R.drawable.vote_icon_1, R.drawable.vote_icon_2, R.drawable.vote_icon_3,
			R.drawable.vote_icon_4, R.drawable.vote_icon_5, R.drawable.vote_icon_6 };
	private static final int[] BACKGROUNDS = { R.drawable.vote_bg_1, R.drawable.vote_bg_2, R.drawable.vote_bg_3,
			R.drawable.vote_bg_4, R.drawable.vote_bg_5, R.drawable.vote_bg_6 };

	private final Context context;
	private final List<String> names = new ArrayList<String>();
	/**
	 * Parallel to names: options.get(i) is the option that names.get(i) chose.
	 */
	private final List<Integer> options = new ArrayList<Integer>();
	private int voteIndex;

	public VoterListAdapter(Context context, JSONObject voters, int voteIndex) {
		this.context = context;
		update(voters, voteIndex);
	}

	public void update(JSONObject voters, int voteIndex) {
		this.voteIndex = voteIndex;
		names.clear();
		options.clear();
		if (voters == null) {
			return;
		}
		// Keys outside 1..6 are ignored and a missing key adds nothing. Example:
		// {"2":["a","b"],"1":["c"]} yields c with option 1, then a and b with option 2.
		for (int option = 1; option <= ICONS.length; option++) {
			JSONArray list = voters.optJSONArray(String.valueOf(option));
			for (int i = 0; list != null && i < list.length(); i++) {
				names.add(list.optString(i));
				options.add(option);
			}
		}
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast assumes every recycled view came from this adapter.
		TextView view = convertView != null ? (TextView) convertView : new TextView(context);
		int option = options.get(position);
		view.setGravity(Gravity.CENTER);
		view.setTextColor(Color.WHITE);
		view.setText(names.get(position));
		view.setCompoundDrawablesWithIntrinsicBounds(0, ICONS[option - 1], 0, 0);
		// A voteIndex outside 1..6, such as 0, matches nobody, so every background is transparent.
		if (option == voteIndex) {
			view.setBackgroundResource(BACKGROUNDS[option - 1]);
		} else {
			view.setBackgroundColor(Color.TRANSPARENT);
		}
		return view;
	}
}
