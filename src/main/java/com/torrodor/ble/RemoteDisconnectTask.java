package com.torrodor.ble;

/**
 * Runs once the remote link is ready: asks the remote for its firmware type and version.
 */
final class RemoteDisconnectTask implements Runnable {
    final BleClient client;

    RemoteDisconnectTask(BleClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        client.sendPresetU();
    }
}
