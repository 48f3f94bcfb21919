package com.galnovio.wonderfie.book.gui;

import android.os.Message;

import com.galnovio.wonderfie.view.multiview.PinchWidget;

import java.util.List;

final class SelectFirstWidgetHandler implements com.galnovio.wonderfie.util.Callback {
	final TemplateEditFragment owner;

	SelectFirstWidgetHandler(TemplateEditFragment owner) {
		this.owner = owner;
	}

	public final void onResult(Message arg0, Message arg1) {
		List<PinchWidget> list = owner.multiTouchView.getWidgets();
		// With no widgets the toolbar hides; otherwise the first widget is selected and redrawn.
		if (list == null || list.size() == 0) {
			owner.hideEditPanel();
		} else {
			PinchWidget pinchwidget = list.get(0);
			owner.multiTouchView.selectWidget(pinchwidget);
			owner.multiTouchView.invalidate();
		}
	}
}
