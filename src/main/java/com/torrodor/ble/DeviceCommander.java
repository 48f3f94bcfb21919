package com.torrodor.ble;

/**
 * Receives the event codes decoded from dock frames (200 and up) and remote frames (10 to 102).
 */
public interface DeviceCommander {
    void dispatchCode(int code);
}
