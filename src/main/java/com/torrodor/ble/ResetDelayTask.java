package com.torrodor.ble;

/**
 * Three seconds after event 92, connects the saved remote again.
 */
final class ResetDelayTask implements Runnable {
    final ResponsePacketHandler owner;

    ResetDelayTask(ResponsePacketHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        new RemoteConnectTask(owner.owner.owner).run();
    }
}
