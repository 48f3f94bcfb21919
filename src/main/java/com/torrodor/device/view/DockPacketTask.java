/*
 * Handles one packet from the dock; only 6-byte packets act. A packet equal to
 * DOCK_CONNECTED_PACKET marks the dock ready, updates the tip and dock icon, and calls
 * startIfBothConnected. A packet whose first three bytes match DOCK_STATUS_HEADER instead pushes
 * noDeviceTask back by 1.5 s and closes the purchase tip. Any other packet changes nothing.
 */
package com.torrodor.device.view;

import com.torrodor.ble.BleProtocol;
import com.torrodor.integration.DrawableIds;

import java.util.Arrays;

final class DockPacketTask implements Runnable {
	final byte[] packet;
	final DataReceiveListener owner;

	DockPacketTask(final DataReceiveListener owner, final byte[] packet) {
		this.owner = owner;
		this.packet = packet;
	}

	@Override
	public final void run() {
		if (this.packet != null && this.packet.length > 0
				&& this.packet.length == 6) {
			// 封包前3個位元組
			final byte[] header = Arrays.copyOf(this.packet, 3);
			// The full-packet match is tested first, so a connected packet that also starts with
			// the status header takes this branch.
			if (Arrays.equals(this.packet, BleProtocol.DOCK_CONNECTED_PACKET)) {
				this.owner.main.resetIdleTimer();
				DeviceMain.markDockReady(this.owner.main);
				DeviceMain.updateTipVisibility(this.owner.main);
				this.owner.main.dockImage
						.setImageResource(DrawableIds.dock_on);
				DeviceMain.startIfBothConnected(this.owner.main);
			} else if (Arrays.equals(header, BleProtocol.DOCK_STATUS_HEADER)) {
				this.owner.main.resetIdleTimer();
				// 刪除舊的Task
				this.owner.main.handler
						.removeCallbacks(this.owner.main.noDeviceTask);
				// 重新呼叫Task，1.5秒後執行
				this.owner.main.handler.postDelayed(
						this.owner.main.noDeviceTask, 1500);
				DeviceMain.dismissPurchaseTip(this.owner.main);
			}
		}

	}
}
