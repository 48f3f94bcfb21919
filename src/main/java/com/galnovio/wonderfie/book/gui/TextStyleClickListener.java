/*
 * Handles taps on a template text view in two steps. The first tap selects the view and opens the
 * edit panel with font and colour handlers bound to this text. A tap on the already selected view
 * opens text input with its current text.
 */
package com.galnovio.wonderfie.book.gui;

import android.view.View;

import com.galnovio.wonderfie.log.Logger;
import com.galnovio.wonderfie.source.mag.MagDetailText;
import com.galnovio.wonderfie.view.autofittextview.AutofitTextView;

final class TextStyleClickListener implements View.OnClickListener {
	final TemplateEditFragment owner;
	final AutofitTextView textView;
	final MagDetailText detailText;

	TextStyleClickListener(TemplateEditFragment owner,
			AutofitTextView textView, MagDetailText detailText) {
		this.owner = owner;
		this.textView = textView;
		this.detailText = detailText;
	}

	public final void onClick(View view) {
		if (view.isSelected()) {
			owner.showTextInput(textView.getText().toString(),
					new TextSelectedHandler(this));
		} else {
			Logger.debug(getClass(), "def text select");
			// Any existing text selection is cleared before this view is marked selected.
			owner.clearTextSelection();
			view.setSelected(true);
			owner.showEditPanel(new FontSelectHandler(this),
					new ColorSelectHandler(this));
		}
	}
}
