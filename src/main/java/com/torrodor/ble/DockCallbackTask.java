/*
 * A ConnectionListener that forwards each dock status, unchanged, to the listener given at
 * construction.
 */
package com.torrodor.ble;

/**
 * Passes the dock link's status to the screen's listener.
 */
final class DockCallbackTask implements ConnectionListener {
    final BluetoothDockManager mgr;
    final ConnectionListener listener;

    DockCallbackTask(BluetoothDockManager mgr, ConnectionListener listener) {
        this.mgr = mgr;
        this.listener = listener;
    }

    @Override
    public void onStatusChanged(int status) {
        // A null listener is allowed; the status is then dropped.
        if (listener != null) {
            listener.onStatusChanged(status);
        }
    }
}
