/*
 * Applies a picked colour to the text widget currently selected in the multi-touch view, then
 * marks the poster changed and redraws it.
 */
package com.galnovio.wonderfie.book.gui;

import android.graphics.Color;
import android.os.Message;

import com.galnovio.wonderfie.view.multiview.PinchTextWidget;

final class ColorPickHandler implements com.galnovio.wonderfie.util.Callback {
	final TemplateEditFragment owner;

	ColorPickHandler(TemplateEditFragment owner) {
		this.owner = owner;
	}

	/**
	 * result.obj must be a color string Color.parseColor accepts, or it throws.
	 */
	public final void onResult(Message request, Message result) {
		// Nothing happens when the view or a selected widget is missing. The selected widget must
		// be a text widget for the cast to hold.
		if (owner.multiTouchView != null) {
			PinchTextWidget widget = (PinchTextWidget) owner.multiTouchView.getSelectedWidget();
			if (widget != null) {
				owner.markChanged();
				widget.setTextColor(Color.parseColor((String) result.obj));
				owner.multiTouchView.invalidate();
			}
		}
	}
}
