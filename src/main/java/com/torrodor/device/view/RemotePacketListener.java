/*
 * Forwards each remote packet to the UI thread as a RemotePacketRunnable while DeviceMain is the
 * top activity; packets that arrive while another screen is on top are dropped.
 */
package com.torrodor.device.view;

import com.torrodor.ble.PacketCallback;

final class RemotePacketListener implements PacketCallback {
	final DeviceMain activity;

	RemotePacketListener(final DeviceMain activity) {
		this.activity = activity;
	}

	@Override
	public final void onPacket(final byte[] packet) {
		if (DeviceMain.isOnTop(this.activity)) {
			this.activity.runOnUiThread(new RemotePacketRunnable(this, packet));
		}
	}
}
