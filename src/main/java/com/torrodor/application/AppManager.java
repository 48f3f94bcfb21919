package com.torrodor.application;

import android.app.Activity;

import com.torrodor.ble.BleClient;

/**
 * Holds the program's two Bluetooth links, one to the dock and one to the remote, so that every
 * screen sees the same connection state. Each call points a link at the calling screen.
 */
public final class AppManager {
    private static AppManager instance;
    private BleClient dockClient;
    private BleClient remoteClient;

    public static AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public BleClient getDockClient(Activity activity) {
        if (dockClient == null) {
            dockClient = new BleClient();
        }
        dockClient.initialize(activity);
        return dockClient;
    }

    public BleClient getRemoteClient(Activity activity) {
        if (remoteClient == null) {
            remoteClient = new BleClient();
        }
        remoteClient.initialize(activity);
        return remoteClient;
    }
}
