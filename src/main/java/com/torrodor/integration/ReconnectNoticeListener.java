/*
 * Dialog button listener that dismisses the dialog for any button; unlike ReconnectDialogListener
 * it never opens the device screen.
 */
package com.torrodor.integration;

import android.content.DialogInterface;

final class ReconnectNoticeListener implements DialogInterface.OnClickListener {
	final Main mainActivity;
	final boolean retry;

	ReconnectNoticeListener(Main main, boolean retry) {
		this.mainActivity = main;
		this.retry = retry;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
