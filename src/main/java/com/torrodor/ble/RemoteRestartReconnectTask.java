package com.torrodor.ble;

/**
 * The remote restarts once its firmware is written: closes the old link and connects the saved
 * remote again.
 */
final class RemoteRestartReconnectTask implements Runnable {
    final ResponsePacketHandler owner;

    RemoteRestartReconnectTask(ResponsePacketHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        BluetoothDockManager mgr = owner.owner.owner;
        mgr.resetRemote();
        new RemoteConnectTask(mgr).run();
    }
}
