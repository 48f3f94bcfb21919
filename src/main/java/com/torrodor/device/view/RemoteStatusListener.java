package com.torrodor.device.view;

import com.torrodor.ble.ConnectionListener;

final class RemoteStatusListener implements ConnectionListener {
	final DeviceMain activity;

	RemoteStatusListener(final DeviceMain activity) {
		this.activity = activity;

	}

	@Override
	public final void onStatusChanged(final int status) {
		// Calls are dropped unless DeviceMain is on top. Otherwise they are handled on the UI
		// thread.
		if (DeviceMain.isOnTop(this.activity)) {
			this.activity.runOnUiThread(new RemoteDisconnectTask(this, status));
		}
	}
}
