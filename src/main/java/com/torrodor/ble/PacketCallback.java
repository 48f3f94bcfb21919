package com.torrodor.ble;

/**
 * Receives every notification of a remote client (mode "2").
 */
public interface PacketCallback {
    void onPacket(byte[] packet);
}
