package com.torrodor.device.view;

import android.view.View;

import com.torrodor.ble.BleDevice;
import com.torrodor.ble.ScanListener;
import com.torrodor.integration.StringIds;

import java.util.List;

/**
 * Carries scan events to DeviceList. Found docks and remotes go to DeviceList.updateDeviceLists.
 * Each scan start or stop refreshes the list, swaps the toggle label and spinner, and records the
 * new state.
 */
final class DeviceListCallback implements ScanListener {
    final DeviceList list;

    DeviceListCallback(DeviceList list) {
        this.list = list;
    }

    @Override
    public final void onDevicesFound(List<BleDevice> docks, List<BleDevice> remotes) {
        DeviceList.updateDeviceLists(this.list, docks, remotes);
    }

    @Override
    public final void onScanChanged(boolean scanning) {
        // The list refreshes before the label changes. The label names the action the next tap
        // takes.
        this.list.refreshList();
        if (scanning) {
            this.list.statusText.setText(this.list.getString(StringIds.stopScan));
            this.list.progressBar.setVisibility(View.VISIBLE);
        } else {
            this.list.statusText.setText(this.list.getString(StringIds.startScan));
            this.list.progressBar.setVisibility(View.GONE);
        }
        // scanning is set only after the views change. The scan-toggle tap reads it to choose
        // between stopping and starting a scan.
        this.list.scanning = scanning;
    }
}
