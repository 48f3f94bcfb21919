/*
 * Closes the dialog whatever button was pressed; positive, negative and neutral buttons all do the
 * same.
 */
package com.torrodor.integration;

import android.content.DialogInterface;

final class AlertDismissListener implements DialogInterface.OnClickListener {
	final Main mainActivity;

	AlertDismissListener(Main main) {
		this.mainActivity = main;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
