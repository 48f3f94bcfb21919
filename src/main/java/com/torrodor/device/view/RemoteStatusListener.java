package com.torrodor.device.view;

import com.torrodor.ble.ConnectionListener;

final class RemoteStatusListener implements ConnectionListener {
	final DeviceMain activity;

	RemoteStatusListener(final DeviceMain activity) {
		this.activity = activity;

	}

	@Override
	public final void onStatusChanged(final int status) {
		// The interface method named for the dock also carries remote status. Calls are dropped
		// unless DeviceMain is on top.
		if (DeviceMain.isOnTop(this.activity)) {
			this.activity.runOnUiThread(new RemoteDisconnectTask(this, status));
		}
	}
}
