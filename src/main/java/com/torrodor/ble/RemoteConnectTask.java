/*
 * Reads the saved remote address from preferences and connects it through connectDevice with the
 * remote state and type "2".
 */
package com.torrodor.ble;

/**
 * Connects the saved remote unless it is connected.
 */
final class RemoteConnectTask implements Runnable {
    final BluetoothDockManager mgr;

    RemoteConnectTask(BluetoothDockManager mgr) {
        this.mgr = mgr;
    }

    @Override
    public void run() {
        String address = mgr.preferences.getString("Select_Remote_Address", "");
        // An empty saved address means no remote was chosen; a connected remote is not connected
        // again.
        if (address.length() > 0 && !mgr.remoteState.connected) {
            mgr.connectDevice(address, null, false, "Select_Remote_Address", mgr.remoteState, "2");
        }
    }
}
