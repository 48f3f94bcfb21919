package com.torrodor.ble;

/**
 * Closes the remote link and connects the saved remote again a second later.
 */
final class RemoteRetryTask implements Runnable {
    final BluetoothDockManager mgr;

    RemoteRetryTask(BluetoothDockManager mgr) {
        this.mgr = mgr;
    }

    @Override
    public void run() {
        mgr.resetRemote();
        mgr.mainHandler.postDelayed(new RemoteConnectTask(mgr), 1000L);
    }
}
