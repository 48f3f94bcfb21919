package com.torrodor.ble;

/**
 * Runs once the dock link is ready: asks the dock for its firmware type and version.
 */
final class DockDisconnectTask implements Runnable {
    final BleClient client;

    DockDisconnectTask(BleClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        client.sendPresetM();
    }
}
