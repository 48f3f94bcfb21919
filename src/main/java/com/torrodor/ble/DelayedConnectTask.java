/*
 * Holds the six arguments of one connection until it runs, then hands them to the static
 * BluetoothDockManager.connectAndSave in the order the constructor received them.
 */
package com.torrodor.ble;

/**
 * Connects and saves a newly picked device once the previous link has been closed.
 */
final class DelayedConnectTask implements Runnable {
    final BluetoothDockManager mgr;
    final String address;
    final ResultListener listener;
    final String prefKey;
    final BleClient client;
    final String type;

    DelayedConnectTask(BluetoothDockManager mgr, String address, ResultListener listener,
            String prefKey, BleClient client, String type) {
        this.mgr = mgr;
        this.address = address;
        this.listener = listener;
        this.prefKey = prefKey;
        this.client = client;
        this.type = type;
    }

    @Override
    public void run() {
        // Nothing is checked here; the values go through exactly as given, including a null
        // listener.
        BluetoothDockManager.connectAndSave(mgr, address, listener, prefKey, client, type);
    }
}
