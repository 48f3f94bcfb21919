package com.galnovio.wonderfie.view;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Answers the page's dialog with cancel() when its button is pressed.
 */
final class JsConfirmCancelListener implements DialogInterface.OnClickListener {

	final HvWebChromeClient client;
	final JsResult result;

	JsConfirmCancelListener(HvWebChromeClient client, JsResult result) {
		this.client = client;
		this.result = result;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		result.cancel();
	}
}
