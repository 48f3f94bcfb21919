package com.galnovio.wonderfie.book.gui;

import android.os.Message;

import com.galnovio.wonderfie.view.multiview.PinchTextWidget;
import com.galnovio.wonderfie.view.multiview.PinchWidget;

final class PinchWidgetHandler implements com.galnovio.wonderfie.util.Callback {
	final TemplateEditFragment owner;

	PinchWidgetHandler(TemplateEditFragment owner) {
		this.owner = owner;
	}

	/**
	 * msg2.obj must be a text widget; any other widget type fails the cast here.
	 */
	public final void onResult(Message msg1, Message msg2) {
		PinchWidget pinchwidget = (PinchWidget) msg2.obj;
		owner.editWidgetText((PinchTextWidget) pinchwidget);
	}
}
