/*
 * Click handler that empties the given text field; the owner fragment is stored but the click
 * itself does not use it.
 */
package com.galnovio.wonderfie.book.gui;

import android.view.View;
import android.widget.EditText;

final class ClearTextClickListener implements View.OnClickListener {
	final TemplateEditFragment owner;
	final EditText editText;

	ClearTextClickListener(TemplateEditFragment owner, EditText editText) {
		this.owner = owner;
		this.editText = editText;
	}

	public final void onClick(View arg0) {
		editText.setText("");
	}
}
