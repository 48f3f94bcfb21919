package com.galnovio.wonderfie.book.gui;

import android.os.Message;

final class ResetHandler implements com.galnovio.wonderfie.util.Callback {
	final TemplateEditFragment owner;

	ResetHandler(TemplateEditFragment owner) {
		this.owner = owner;
	}

	/**
	 * Marks the poster changed, then clears the selection; the panel uses the flags as they stand
	 * after clearing.
	 */
	public final void onResult(Message msg1, Message msg2) {
		owner.markChanged();
		owner.clearTextSelection();
		owner.showEditPanel(owner.createFontChangeCallback(), owner.createColorChangeCallback());
	}
}
