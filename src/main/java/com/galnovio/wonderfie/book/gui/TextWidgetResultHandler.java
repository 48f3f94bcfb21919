/*
 * Applies text from the input dialog to the poster by creating a new text widget or updating an
 * existing one. It then redraws, reopens the edit panel wired to the selected widget, and marks
 * the poster changed.
 */
package com.galnovio.wonderfie.book.gui;

import android.os.Message;

import com.galnovio.wonderfie.view.multiview.PinchTextWidget;

final class TextWidgetResultHandler implements com.galnovio.wonderfie.util.Callback {
	final TemplateEditFragment owner;
	final PinchTextWidget widget;

	TextWidgetResultHandler(TemplateEditFragment owner, PinchTextWidget widget) {
		this.owner = owner;
		this.widget = widget;
	}

	/**
	 * result.obj holds the entered text; a null widget means a new one is made, otherwise the given
	 * one is edited.
	 */
	public final void onResult(Message request, Message result) {
		String text = result.obj.toString();
		if (widget == null) {
			// A new widget is sized against the poster layout's current size and given a 40 dp
			// text size converted to pixels. It is then added and selected, so the edit panel acts
			// on it.
			int width = owner.posterLayout.getWidth();
			int height = owner.posterLayout.getHeight();
			PinchTextWidget newWidget = new PinchTextWidget(text);
			newWidget.setParentSize(width, height);
			newWidget.setTextSize(com.galnovio.wonderfie.util.CommonUtils.dpToPx(owner.getActivity(), 40F));
			owner.multiTouchView.addWidget(newWidget);
			owner.multiTouchView.selectWidget(newWidget);
		} else {
			widget.setText(text);
		}
		owner.multiTouchView.invalidate();
		owner.showEditPanel(owner.createFontChangeCallback(), owner.createColorChangeCallback());
		owner.markChanged();
	}
}
