/*
 * Set by FontLoadHandler as the font adapter's listener, it applies a chosen font to the selected
 * text widget, marks the poster changed and redraws it.
 */
package com.galnovio.wonderfie.book.gui;

import com.galnovio.wonderfie.source.font.Font;
import com.galnovio.wonderfie.view.multiview.PinchTextWidget;

final class FontApplyCallback implements com.galnovio.wonderfie.source.font.OnFontSelectedListener {
	final FontLoadHandler parent;

	FontApplyCallback(FontLoadHandler parent) {
		this.parent = parent;
	}

	public final void onFontSelected(Font font) {
		if (parent.owner.multiTouchView != null) {
			PinchTextWidget widget = (PinchTextWidget) parent.owner.multiTouchView.getSelectedWidget();
			if (widget != null) {
				parent.owner.markChanged();
				// A null font sets the widget's font path to an empty string, where a real font
				// would set its final path.
				if (font == null) {
					widget
							.setFontPath("");
				} else {
					widget
							.setFontPath(
									font.getFinalPath());
				}
				parent.owner.multiTouchView.invalidate();
			}
		}
	}
}
