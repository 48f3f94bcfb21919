package com.torrodor.ble;

/**
 * A second after the remote asked to be released (event 92), closes its link.
 */
final class ResetWaitTask implements Runnable {
    final ResponsePacketHandler owner;

    ResetWaitTask(ResponsePacketHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.owner.resetRemote();
    }
}
