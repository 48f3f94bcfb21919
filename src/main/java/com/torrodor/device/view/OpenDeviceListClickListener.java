/*
 * Leaves DeviceMain for the DeviceList screen. It resets the idle timer, brings DeviceList forward
 * (reusing a running instance in the task if there is one), and finishes DeviceMain without a
 * transition animation.
 */
package com.torrodor.device.view;

import android.content.Intent;
import android.view.View;

final class OpenDeviceListClickListener implements View.OnClickListener {
    final DeviceMain main;

    OpenDeviceListClickListener(DeviceMain main) {
        this.main = main;
    }

    @Override
    public final void onClick(View view) {
        this.main.resetIdleTimer();
        Intent intent = new Intent(this.main, DeviceList.class);
        // The state is refreshed first, then this screen
        // finishes without animation.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        this.main.startActivity(intent);
        // overridePendingTransition takes effect only when called right after startActivity or
        // finish, so it follows startActivity here.
        this.main.overridePendingTransition(0, 0);
        this.main.finish();
    }
}
