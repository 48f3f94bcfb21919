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
	 * msg2.obj must be a color string Color.parseColor accepts, or it throws.
	 */
	public final void onResult(Message msg1, Message msg2) {
		if (owner.multiTouchView != null) {
			// The cast assumes the selected widget is a text widget.
			PinchTextWidget pinchtextwidget = (PinchTextWidget) owner.multiTouchView.getSelectedWidget();
			if (pinchtextwidget != null) {
				owner.markChanged();
				pinchtextwidget.setTextColor(Color.parseColor((String) msg2.obj));
				owner.multiTouchView.invalidate();
			}
		}
	}
}
