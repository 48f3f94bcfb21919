package com.torrodor.device.view;

import android.view.View;

final class ScanToggleClickListener implements View.OnClickListener {
    final DeviceList list;

    ScanToggleClickListener(DeviceList list) {
        this.list = list;
    }

    @Override
    public final void onClick(View view) {
        // scanning mirrors the last onScanChanged state. A tap stops a running scan or, on a phone
        // ready for BLE (as the screen's start asks), starts one with a fresh callback.
        if (this.list.scanning) {
            this.list.bleManager.stopScan();
        } else if (this.list.bleManager.isBluetoothReady()) {
            this.list.bleManager.startScan(this.list.createBleCallback());
        }
    }
}
