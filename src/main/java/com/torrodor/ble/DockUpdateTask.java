package com.torrodor.ble;

/**
 * The dock came back with its update unfinished: when the camera's manager listens to the dock,
 * the update starts again through it.
 */
final class DockUpdateTask implements Runnable {
    final GattCallback owner;

    DockUpdateTask(GattCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.owner.dataListener instanceof DockController) {
            ((DockController) owner.owner.dataListener).manager.startDockFirmwareUpdate(null);
        }
    }
}
