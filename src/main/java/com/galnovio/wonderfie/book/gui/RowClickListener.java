package com.galnovio.wonderfie.book.gui;

import android.view.View;

final class RowClickListener implements View.OnClickListener {
	final TemplateEditFragment owner;
	final int index;

	RowClickListener(TemplateEditFragment owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	/**
	 * Selects the row at the index fixed when this listener was made.
	 */
	public final void onClick(View arg0) {
		owner.getActivity();
		owner.pickPhoto(index);
	}
}
