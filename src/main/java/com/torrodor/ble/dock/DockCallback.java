package com.torrodor.ble.dock;

/**
 * Type returned by Main.createDockCallback.
 */
public interface DockCallback {
}
