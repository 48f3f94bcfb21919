/*
 * Toggles the font list. When the list is missing or gone it is shown and given the handler;
 * otherwise the tab is reset.
 */
package com.galnovio.wonderfie.book.gui;

import android.view.View;

final class FontTabClickListener implements View.OnClickListener {
	final TemplateEditFragment owner;
	final com.galnovio.wonderfie.util.Callback handler;

	FontTabClickListener(TemplateEditFragment owner, com.galnovio.wonderfie.util.Callback handler) {
		this.owner = owner;
		this.handler = handler;
	}

	public final void onClick(View arg0) {
		if (owner.fontListView == null || owner.fontListView.getVisibility() == View.GONE) {
			owner.showFontList(handler);
		} else {
			owner.resetFontTab();
		}
	}
}
