package com.torrodor.device.view;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
    final DeviceMain main;

    RefreshClickListener(DeviceMain main) {
        this.main = main;
    }

    @Override
    public final void onClick(View view) {
        // The help text opens the camera screen. No scan starts here.
        DeviceMain.openMain(this.main);
    }
}
