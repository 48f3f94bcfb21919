/*
 * Handles a tap on any item of the more menu: it closes the popup, then calls the activity's abuse
 * report routine.
 */
package com.galnovio.wonderfie.book.gui;

import android.view.View;
import android.widget.AdapterView;

import com.galnovio.wonderfie.dialog.PopupMenuHelper;

/**
 * The "more" menu's one item, report abuse, opens the report screen.
 */
final class MoreMenuClickListener implements AdapterView.OnItemClickListener {

	final BookExploreDetailActivity activity;
	final PopupMenuHelper popupMenu;

	MoreMenuClickListener(BookExploreDetailActivity activity, PopupMenuHelper popupMenu) {
		this.activity = activity;
		this.popupMenu = popupMenu;
	}

	/**
	 * Position and id are not read, so every item of the menu leads to this same action.
	 */
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		popupMenu.dismiss();
		BookExploreDetailActivity.openAbuseReport(activity);
	}
}
