/*
 * Click handler that hides the fragment's effect bar, whatever view was clicked.
 */
package com.galnovio.wonderfie.book.gui;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final TemplateEditFragment owner;

	BackClickListener(TemplateEditFragment owner) {
		this.owner = owner;
	}

	public final void onClick(View arg0) {
		owner.hideEffectBar();
	}
}
