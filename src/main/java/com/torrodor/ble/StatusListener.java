package com.torrodor.ble;

/**
 * Type of BluetoothDockManager.dockStateListener.
 */
public interface StatusListener {
}
