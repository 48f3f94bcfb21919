/*
 * Lists strings in rows of a single TextView and puts a check-mark drawable at the right end of
 * the row whose position equals selectedIndex. Rows are reused, and their TextView is kept in the
 * view tag.
 */
package com.torrodor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrodor.integration.DrawableIds;
import com.torrodor.integration.LayoutIds;
import com.torrodor.integration.LayoutIds2;

import java.util.List;

@SuppressLint("InflateParams")
public final class StringListAdapter extends BaseAdapter{
	private List<String> items;
	private Context context;
	/**
	 * Starts at 1, marking the second row until setSelectedIndex is called. An index outside the
	 * list marks no row, and the list is not refreshed here.
	 */
	private int selectedIndex = 1;
	
	public StringListAdapter(Context context, List<String> items) {
		this.context = context;
		this.items = items;
	}
	
	public void setSelectedIndex(int selectedIndex){
		this.selectedIndex = selectedIndex;
	}
	
	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		TextView holder;
		if(view == null){
			view = LayoutInflater.from(context).inflate(LayoutIds2.textItem, null);
			holder = (TextView) view.findViewById(LayoutIds.itemText);
			// The tag holds the TextView itself rather than a holder object.
			view.setTag(holder);
		} else {
			holder = (TextView) view.getTag();
		}
		
		holder.setText(items.get(position));
		
		// Both branches set the drawables, so a recycled row never keeps a check mark from an
		// earlier position.
		if(selectedIndex == position){
			holder.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(DrawableIds.checkMark), null);
		} else {
			holder.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
		
		return view;
	}

}
