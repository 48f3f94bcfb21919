/*
 * Compares each broadcast's level and scale extras with 15%, and acts only while the owning
 * FirmwareUpdater still has bytes to send and an open stream.
 */
package com.torrodor.ble;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Stops a running update, as a refused one, when the phone's battery falls below 15%.
 */
final class BatteryReceiver extends BroadcastReceiver {
    final FirmwareUpdater owner;

    BatteryReceiver(FirmwareUpdater owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 100);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Level 14 of scale 100 gives 1400 < 1500 and stops the update; level 15 does not. Missing
        // extras default to 100 of 100, which never stops it.
        if (level * 100 < scale * 15 && owner.sentBytes < owner.totalLength && owner.stream != null) {
            owner.onResponse(new byte[6]);
            // A null stream also makes FirmwareSendTask's wait loop throw and end the sending.
            owner.stream = null;
        }
    }
}
