package com.galnovio.wonderfie.book.gui;

import android.os.Message;

import com.galnovio.wonderfie.view.multiview.PinchTextWidget;

final class PinchWidgetHandler implements com.galnovio.wonderfie.util.Callback {
	final TemplateEditFragment owner;

	PinchWidgetHandler(TemplateEditFragment owner) {
		this.owner = owner;
	}

	/**
	 * result.obj must be a text widget; any other widget type fails the cast here.
	 */
	public final void onResult(Message request, Message result) {
		owner.editWidgetText((PinchTextWidget) result.obj);
	}
}
