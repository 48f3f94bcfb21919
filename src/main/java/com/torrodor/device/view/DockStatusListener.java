/*
 * Forwards each dock connection status change to the UI thread as a DockStatusRunnable, but only
 * while DeviceMain is the top activity; other changes are dropped.
 */
package com.torrodor.device.view;

import com.torrodor.ble.ConnectionListener;

final class DockStatusListener implements ConnectionListener {
	final DeviceMain activity;

	DockStatusListener(final DeviceMain activity) {
		this.activity = activity;
	}

	@Override
	public final void onStatusChanged(final int status) {
		if (DeviceMain.isOnTop(this.activity)) {
			this.activity.runOnUiThread(new DockStatusRunnable(this, status));
		}
	}
}
