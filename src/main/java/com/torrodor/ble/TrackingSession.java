package com.torrodor.ble;

/**
 * Whether the dock is following a face.
 */
public final class TrackingSession {
    public boolean running = false;

    public void stopTracking() {
        running = false;
    }
}
