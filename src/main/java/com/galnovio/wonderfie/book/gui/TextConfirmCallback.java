/*
 * When the text dialog is confirmed, reads the field and passes the text to the handler as a
 * message object.
 */
package com.galnovio.wonderfie.book.gui;

import android.os.Message;
import android.text.TextUtils;
import android.widget.EditText;

final class TextConfirmCallback implements com.galnovio.wonderfie.dialog.OnConfirmListener {
	final TemplateEditFragment owner;
	final EditText editText;
	final com.galnovio.wonderfie.util.Callback handler;

	TextConfirmCallback(TemplateEditFragment owner, EditText editText,
			com.galnovio.wonderfie.util.Callback handler) {
		this.owner = owner;
		this.editText = editText;
		this.handler = handler;
	}

	public final void onConfirm() {
		String s = editText.getText().toString();
		// Empty text or a missing handler sends nothing, so handlers never receive empty text from
		// this dialog.
		if (!TextUtils.isEmpty(s) && handler != null) {
			Message message = new Message();
			message.obj = s;
			handler.onResult(null, message);
		}
	}
}
