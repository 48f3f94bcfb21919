package com.galnovio.wonderfie.book.gui;

import android.view.View;

final class PlaceholderClickListener implements View.OnClickListener {
	final TemplateEditFragment owner;
	final int index;

	PlaceholderClickListener(TemplateEditFragment owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	/**
	 * Picks a photo for the slot of this placeholder, its index fixed when this listener was made.
	 */
	public final void onClick(View v) {
		owner.pickPhoto(index);
	}
}
