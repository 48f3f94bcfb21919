package com.torrodor.ble;

/**
 * Told the GATT status when a link drops, and again when the status is 133.
 */
public interface ConnectionListener {
    void onStatusChanged(int status);
}
