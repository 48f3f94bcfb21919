/*
 * Reads the saved dock address from preferences and connects it through connectDevice with the
 * dock state and type "1".
 */
package com.torrodor.ble;

/**
 * Connects the saved dock unless it is connected.
 */
final class DockConnectTask implements Runnable {
    final BluetoothDockManager mgr;

    DockConnectTask(BluetoothDockManager mgr) {
        this.mgr = mgr;
    }

    @Override
    public void run() {
        String address = mgr.preferences.getString("Select_Dock_Address", "");
        // Nothing saved reads as "", so no attempt is made; a dock already connected is left
        // alone.
        if (address.length() > 0 && !mgr.dockState.connected) {
            mgr.connectDevice(address, null, false, "Select_Dock_Address", mgr.dockState, "1");
        }
    }
}
