package com.torrodor.ble;

/**
 * Takes the dock's notifications for the manager and decodes each on the UI thread.
 */
final class DockController implements DataListener {
    final BluetoothDockManager manager;

    DockController(BluetoothDockManager manager) {
        this.manager = manager;
    }

    @Override
    public void onData(byte[] data) {
        manager.activity.runOnUiThread(new DockResponseTask(this, data));
    }
}
