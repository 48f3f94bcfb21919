/*
 * Runs a dock status change on the UI thread. It acts only when the dock client reports not
 * connected: it shows the off icon if the view still exists, toasts a connection-lost message, and
 * brings DeviceMain to the front, which delivers onNewIntent to the existing instance.
 */
package com.torrodor.device.view;

import android.widget.Toast;

import com.torrodor.integration.DrawableIds;
import com.torrodor.integration.StringIds;

final class DockStatusRunnable implements Runnable {
	final int status;
	final DockStatusListener owner;

	DockStatusRunnable(final DockStatusListener owner, final int status) {
		this.owner = owner;
		this.status = status;
	}

	@Override
	public final void run() {
		// The client's connected flag decides what happens; the status value itself never changes
		// the outcome.
		if (!this.owner.activity.dockConnection.connected) {
			new StringBuilder("dock\u65b7\u7ddastatus:").append(this.status);
			owner.activity.resetIdleTimer();
			// dockImage is null after onDestroy, so the icon update is skipped then.
			if (this.owner.activity.dockImage != null) {
				this.owner.activity.dockImage
						.setImageResource(DrawableIds.dock_off);
			}
			Toast.makeText(
					this.owner.activity,
					this.owner.activity
							.getString(StringIds.connection_lost)
							+ " "
							+ this.owner.activity
									.getString(StringIds.connection_lost_detail),
					Toast.LENGTH_LONG).show();
			DeviceMain.restartSelf(this.owner.activity);
		}
	}
}
