/*
 * A ConnectionListener that forwards each remote status, unchanged, to the listener given at
 * construction.
 */
package com.torrodor.ble;

/**
 * Passes the remote link's status to the screen's listener.
 */
final class RemoteCallbackTask implements ConnectionListener {
    final BluetoothDockManager mgr;
    final ConnectionListener listener;

    RemoteCallbackTask(BluetoothDockManager mgr, ConnectionListener listener) {
        this.mgr = mgr;
        this.listener = listener;
    }

    @Override
    public void onStatusChanged(int status) {
        // With no listener, the status goes nowhere.
        if (listener != null) {
            listener.onStatusChanged(status);
        }
    }
}
