package com.galnovio.wonderfie.book.gui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.capricorn.ArcMenu;

/**
 * While the vote menu is open its label gives way to the icon, turned to a cross.
 */
final class ArcMenuToggleListener implements ArcMenu.OnToggleListener {

	final BookExploreDetailActivity activity;
	final TextView menuText;
	final ImageView menuIcon;

	ArcMenuToggleListener(BookExploreDetailActivity activity, TextView menuText, ImageView menuIcon) {
		this.activity = activity;
		this.menuText = menuText;
		this.menuIcon = menuIcon;
	}

	@Override
	public final void onToggle(boolean expanded) {
		menuText.setVisibility(expanded ? View.GONE : View.VISIBLE);
		menuIcon.setRotation(expanded ? 45F : 0F);
	}
}
