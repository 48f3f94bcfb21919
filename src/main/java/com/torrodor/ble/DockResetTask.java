package com.torrodor.ble;

/**
 * A second after the dock reported its status, asks it for its firmware type and version again.
 */
final class DockResetTask implements Runnable {
    final DockResponseTask owner;

    DockResetTask(DockResponseTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.manager.requestDockStatus();
    }
}
