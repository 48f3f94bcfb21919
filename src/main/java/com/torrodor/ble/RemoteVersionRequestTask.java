package com.torrodor.ble;

/**
 * Runs once the remote link is ready: asks the remote for its firmware type and version.
 */
final class RemoteVersionRequestTask implements Runnable {
    final BleClient client;

    RemoteVersionRequestTask(BleClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        client.requestRemoteVersion();
    }
}
