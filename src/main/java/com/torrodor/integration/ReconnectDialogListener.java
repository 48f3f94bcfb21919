package com.torrodor.integration;

import android.content.DialogInterface;

/**
 * Confirm opens the device screen to connect again; cancel only closes the dialog.
 */
final class ReconnectDialogListener implements DialogInterface.OnClickListener {
	final Main mainActivity;
	final boolean retry;

	ReconnectDialogListener(Main main, boolean retry) {
		this.mainActivity = main;
		this.retry = retry;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (which == DialogInterface.BUTTON_POSITIVE) {
			Main.openDeviceScreen(mainActivity);
		}
	}
}
