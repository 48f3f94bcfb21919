package com.torrodor.integration;

import com.galnovio.wonderfie.view.horizontallist.AdapterView;
import com.galnovio.wonderfie.view.horizontallist.OnItemSelectListener;

/**
 * A picture picked in the sticker list is placed over the preview.
 */
final class ItemSelectListener implements OnItemSelectListener {
	final Main mainActivity;

	ItemSelectListener(Main main) {
		this.mainActivity = main;
	}

	@Override
	public final void onItemSelect(AdapterView<?> parent, int position) {
		Main.addPinchImage(mainActivity, mainActivity.filterAdapter.getPath(position));
	}
}
