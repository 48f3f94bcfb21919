/*
 * Callback interface reporting scan start and stop, and the docks and remotes found.
 */
package com.torrodor.ble;

import java.util.List;

/**
 * 掃描結果監聽介面
 */
public interface ScanListener {
    void onScanChanged(boolean scanning);
    void onDevicesFound(List<BleDevice> docks, List<BleDevice> remotes);
}
