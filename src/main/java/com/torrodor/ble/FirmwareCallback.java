package com.torrodor.ble;

/**
 * Progress of one firmware update.
 */
public interface FirmwareCallback {
    void onTotalLength(int length);

    void onUpdateStart();

    void onProgress(int index);

    void onFailed();
}
