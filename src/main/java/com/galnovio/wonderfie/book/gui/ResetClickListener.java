/*
 * Click handler that clears the text selection and then hides the edit panel.
 */
package com.galnovio.wonderfie.book.gui;

import android.view.View;

final class ResetClickListener implements View.OnClickListener {
	final TemplateEditFragment owner;

	ResetClickListener(TemplateEditFragment owner) {
		this.owner = owner;
	}

	public final void onClick(View arg0) {
		owner.clearTextSelection();
		owner.hideEditPanel();
	}
}
