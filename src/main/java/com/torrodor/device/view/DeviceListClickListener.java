/*
 * Handles the back button on DeviceList: it brings DeviceMain to the front with a From extra set
 * to "DeviceList", which DeviceMain reads in initUi, then closes the list with no transition
 * animation.
 */
package com.torrodor.device.view;

import android.content.Intent;
import android.view.View;

final class DeviceListClickListener implements View.OnClickListener {
	final DeviceList list;

	DeviceListClickListener(final DeviceList list) {
		this.list = list;
	}

	@Override
	public final void onClick(final View v) {
		Intent dockIntent = new Intent(this.list, DeviceMain.class);
		dockIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		dockIntent.putExtra("From", "DeviceList");
		this.list.startActivity(dockIntent);
		this.list.overridePendingTransition(0, 0);
		this.list.finish();

	}
}
