/*
 * Callback interface reporting a single boolean success or failure outcome.
 */
package com.torrodor.ble;

public interface ResultListener {
    void onResult(boolean success);
}
