package com.galnovio.wonderfie.view.horizontallist;

/**
 * Told when an item of a horizontal list is tapped.
 */
public interface OnItemClickListener {
	void onItemClick(AdapterView<?> parent, int position);
}
