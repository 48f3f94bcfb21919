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
	 * arg1.obj holds the entered text; a null widget means a new one is made, otherwise the given
	 * one is edited.
	 */
	public final void onResult(Message arg0, Message arg1) {
		String s = arg1.obj.toString();
		if (widget == null) {
			int i = owner.posterLayout.getWidth();
			int j = owner.posterLayout.getHeight();
			PinchTextWidget pinchtextwidget = new PinchTextWidget(s);
			pinchtextwidget.setParentSize(i, j);
			// New text starts at 40dp, converted to pixels for this screen.
			pinchtextwidget.setTextSize(com.galnovio.wonderfie.util.CommonUtils.dpToPx(owner.getActivity(), 40F));
			owner.multiTouchView.addWidget(pinchtextwidget);
			owner.multiTouchView.selectWidget(pinchtextwidget);
		} else {
			widget.setText(s);
		}
		owner.multiTouchView.invalidate();
		owner.showEditPanel(owner.createFontChangeCallback(), owner.createColorChangeCallback());
		owner.markChanged();
	}
}
