package com.torrodor.ble;

/**
 * The remote came back with its update unfinished: when the camera's manager listens to the
 * remote, the update starts again through it.
 */
final class RemoteUpdateTask implements Runnable {
    final GattCallback owner;

    RemoteUpdateTask(GattCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.owner.remoteDataListener instanceof PacketReceiver) {
            ((PacketReceiver) owner.owner.remoteDataListener).owner.startRemoteFirmwareUpdate(null);
        }
    }
}
