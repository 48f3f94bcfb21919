package com.torrodor.dialog;

import android.app.Activity;
import android.app.ProgressDialog;

public final class DialogFactory {
	private DialogFactory() {
	}

	/**
	 * A spinning progress dialog that can't be cancelled; its content is turned by rotation
	 * degrees once shown.
	 */
	public static ProgressDialog createProgressDialog(Activity activity, String title, String message, final int rotation) {
		final ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		dialog.setOnShowListener(d -> dialog.getWindow().getDecorView().setRotation(rotation));
		return dialog;
	}
}
