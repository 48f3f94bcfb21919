package com.torrodor.ble;

/**
 * Receives every notification of a dock client (mode "1").
 */
public interface DataListener {
    void onData(byte[] data);
}
