package com.galnovio.wonderfie.book.gui;

import android.os.Message;

final class ShowWidgetPanelHandler implements com.galnovio.wonderfie.util.Callback {
	final TemplateEditFragment owner;

	ShowWidgetPanelHandler(TemplateEditFragment owner) {
		this.owner = owner;
	}

	/**
	 * Marks the poster changed, clears the text selection and opens the edit panel, whose font and
	 * colour choices go to the selected widget.
	 */
	public final void onResult(Message request, Message result) {
		owner.markChanged();
		owner.clearTextSelection();
		owner.showEditPanel(owner.createFontChangeCallback(), owner.createColorChangeCallback());
	}
}
