package com.torrodor.device.view;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
    final DeviceMain main;

    RefreshClickListener(DeviceMain main) {
        this.main = main;
    }

    @Override
    public final void onClick(View view) {
        // A refresh tap only calls disconnectDevices. No scan starts here.
        this.main.disconnectDevices();
    }
}
