package com.torrodor.ble;

/**
 * Called once service discovery has succeeded and notifications are enabled, that is when the
 * link is ready.
 */
public interface LinkReadyListener {
    void onLinkReady();
}
