/*
 * Handles the answer to a dialog asking to turn Bluetooth on. The positive button enables the
 * adapter, queues a confirmation toast 1.5 s later and a connection-status step 3.5 s later.
 */
package com.torrodor.device.view;

import android.content.DialogInterface;

final class BluetoothEnableListener implements DialogInterface.OnClickListener {
    final DeviceMain main;

    BluetoothEnableListener(DeviceMain main) {
        this.main = main;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Any other button leaves Bluetooth off.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // enable() only starts turning the radio on, so the follow-up steps are delayed rather
            // than run at once.
            this.main.bluetoothAdapter.enable();
            this.main.handler.postDelayed(new EnableToastTask(this), 1500L);
            this.main.handler.postDelayed(new ConnectStatusTask(this), 3500L);
        }
    }
}
