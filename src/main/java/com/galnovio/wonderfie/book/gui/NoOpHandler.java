/*
 * Callback that ignores every result; the owner fragment is stored but not used.
 */
package com.galnovio.wonderfie.book.gui;

import android.os.Message;

final class NoOpHandler implements com.galnovio.wonderfie.util.Callback {
	final TemplateEditFragment owner;

	NoOpHandler(TemplateEditFragment owner) {
		this.owner = owner;
	}

	public final void onResult(Message request, Message result) {
	}
}
