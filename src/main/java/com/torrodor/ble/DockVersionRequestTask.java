package com.torrodor.ble;

/**
 * Runs once the dock link is ready: asks the dock for its firmware type and version.
 */
final class DockVersionRequestTask implements Runnable {
    final BleClient client;

    DockVersionRequestTask(BleClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        client.requestDockVersion();
    }
}
