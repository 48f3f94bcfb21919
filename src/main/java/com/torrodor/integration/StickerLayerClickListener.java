package com.torrodor.integration;

import android.view.View;

/**
 * The sticker layer's buttons: the list of pictures, and closing the layer.
 */
final class StickerLayerClickListener implements View.OnClickListener {
	final Main mainActivity;

	StickerLayerClickListener(Main main) {
		this.mainActivity = main;
	}

	@Override
	public final void onClick(View view) {
		if (view.getId() == LayoutIds.listToggleButton) {
			Main.toggleFilterList(mainActivity);
		} else if (view.getId() == LayoutIds.filterToggleButton) {
			mainActivity.hideSpecialPanel();
		}
	}
}
