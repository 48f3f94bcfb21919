/*
 * Runs 1.5 s after the user accepts enabling Bluetooth. It shows a long toast with the
 * bluetoothEnabled text, looked up through DeviceMain.
 */
package com.torrodor.device.view;

import android.widget.Toast;

import com.torrodor.integration.StringIds;

final class EnableToastTask implements Runnable {
    final BluetoothEnableListener parent;

    EnableToastTask(BluetoothEnableListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        // The toast is shown on the main screen.
        Toast.makeText(this.parent.main, this.parent.main.getString(StringIds.bluetoothEnabled), Toast.LENGTH_LONG).show();
    }
}
