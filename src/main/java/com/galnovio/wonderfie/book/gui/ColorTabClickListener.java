/*
 * Toggles the colour panel: when the panel exists and is not gone the tab is reset, and otherwise
 * the panel is shown.
 */
package com.galnovio.wonderfie.book.gui;

import android.view.View;

final class ColorTabClickListener implements View.OnClickListener {
	final TemplateEditFragment owner;

	ColorTabClickListener(TemplateEditFragment owner) {
		this.owner = owner;
	}

	public final void onClick(View v) {
		if (owner.colorPanel != null && owner.colorPanel.getVisibility() != View.GONE) {
			owner.resetColorTab();
		} else {
			owner.showColorPanel();
		}
	}
}
