/*
 * Selects and redraws the first widget in the multi-touch view, or hides the edit panel when the
 * view has no widgets.
 */
package com.galnovio.wonderfie.book.gui;

import android.os.Message;

import com.galnovio.wonderfie.view.multiview.PinchWidget;

import java.util.List;

final class SelectFirstWidgetHandler implements com.galnovio.wonderfie.util.Callback {
	final TemplateEditFragment owner;

	SelectFirstWidgetHandler(TemplateEditFragment owner) {
		this.owner = owner;
	}

	public final void onResult(Message request, Message result) {
		List<PinchWidget> list = owner.multiTouchView.getWidgets();
		// A null widget list is treated as empty.
		if (list == null || list.size() == 0) {
			owner.hideEditPanel();
		} else {
			PinchWidget widget = list.get(0);
			owner.multiTouchView.selectWidget(widget);
			owner.multiTouchView.invalidate();
		}
	}
}
