package com.galnovio.wonderfie.view.horizontallist;

/**
 * Told when another item of a horizontal list becomes the selected one by a tap.
 */
public interface OnItemSelectListener {
	void onItemSelect(AdapterView<?> parent, int position);
}
