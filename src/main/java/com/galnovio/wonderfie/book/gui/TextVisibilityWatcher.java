/*
 * Shows the given image view only while the watched text has characters, and hides it when the
 * text becomes empty. Only afterTextChanged does any work.
 */
package com.galnovio.wonderfie.book.gui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.galnovio.wonderfie.view.MyImageView;

final class TextVisibilityWatcher implements TextWatcher {
	final TemplateEditFragment owner;
	final MyImageView imageView;

	TextVisibilityWatcher(TemplateEditFragment owner, MyImageView imageView) {
		this.owner = owner;
		this.imageView = imageView;
	}

	public final void afterTextChanged(Editable editable) {
		// This check runs after every edit, so pasting or clearing the whole text updates the view
		// at once.
		if (editable.length() == 0) {
			imageView.setVisibility(View.GONE);
		} else {
			imageView.setVisibility(View.VISIBLE);
		}
	}

	public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
	}

	public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
	}
}
