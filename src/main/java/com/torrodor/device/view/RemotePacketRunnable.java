/*
 * Handles remote packets on the UI thread; only a 6-byte packet equal to REMOTE_CONNECTED_PACKET
 * has an effect. It updates the tip and remote icon, pushes noDeviceTask back by 1.5 s and calls
 * startIfBothConnected, so whichever of dock and remote reports connected last triggers the next
 * step. Unlike the dock handler, it does not close the purchase tip.
 */
package com.torrodor.device.view;

import com.torrodor.ble.BleProtocol;
import com.torrodor.integration.DrawableIds;

import java.util.Arrays;

final class RemotePacketRunnable implements Runnable {
	final byte[] packet;
	final RemotePacketListener owner;

	RemotePacketRunnable(final RemotePacketListener owner, final byte[] packet) {
		this.owner = owner;
		this.packet = packet;
	}

	@Override
	public final void run() {
		if (this.packet != null && this.packet.length > 0
				&& this.packet.length == 6
				&& Arrays.equals(this.packet, BleProtocol.REMOTE_CONNECTED_PACKET)) {
			this.owner.activity.resetIdleTimer();
			DeviceMain.updateTipVisibility(this.owner.activity);

			this.owner.activity.remoteImage
					.setImageResource(DrawableIds.remote_on);
			// 刪除舊的Task
			this.owner.activity.handler
					.removeCallbacks(this.owner.activity.noDeviceTask);
			// 重新呼叫Task，1.5秒後執行
			this.owner.activity.handler.postDelayed(
					this.owner.activity.noDeviceTask, 1500);
			// Does nothing unless the dock client also reports connected.
			DeviceMain.startIfBothConnected(this.owner.activity);
		}
	}
}
