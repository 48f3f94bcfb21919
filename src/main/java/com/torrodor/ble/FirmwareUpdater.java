/*
 * Sends a firmware asset to a device over a BleClient and tracks the replies. The constructor
 * opens the asset and records its size. startUpdate reports that size, registers a BatteryReceiver
 * and starts a worker thread running FirmwareSendTask. onResponse is then fed each reply frame.
 * Because onResponse reports through the listener and writes preferences under errorFlagKey and
 * addressKey, the listener and both keys need to be set before replies arrive.
 */
package com.torrodor.ble;

import android.app.Activity;
import android.content.IntentFilter;
import android.content.res.AssetManager;

import com.torrodor.integration.PreferenceUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Streams a firmware asset to the dock or remote. Each 6-byte reply either equals ackFrame, which
 * continues the transfer, or stops it.
 */
public final class FirmwareUpdater {
    private Activity context;
    BleClient bleClient;
    InputStream stream;
    int totalLength;
    int sendIndex = 0;
    int sentBytes = 0;
    boolean sending = false;
    int retryCount = 0;
    byte[] ackFrame = new byte[] { (byte) 0x05, (byte) 0xAF,
            (byte) 0x91, 0x00, 0x00, 0x00 };

    private Thread worker;
    private FirmwareCallback updateListener;
    private String addressKey;
    private String errorFlagKey;
    byte[] pendingData;

    public final void notifyUpdateStart() {
        if (updateListener != null) {
            updateListener.onUpdateStart();
        }
    }

    public final void setUpdateListener(FirmwareCallback listener) {
        updateListener = listener;
    }

    public final void setPreferenceKeys(String errorFlagKey, String addressKey) {
        this.errorFlagKey = errorFlagKey;
        this.addressKey = addressKey;
    }

    public FirmwareUpdater(Activity context, BleClient bleClient,
            String filePath) {
        this.context = context;
        this.bleClient = bleClient;

        AssetManager manager = context.getAssets();

        try {
            InputStream inputStream = manager.open(filePath);

            this.stream = inputStream;
            // The size comes from available() right after open. If open throws, stream stays null
            // and totalLength stays 0.
            this.totalLength = inputStream.available();

            new StringBuilder("totalIspFileLen:").append(this.totalLength);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void onResponse(byte[] data) {
        // Frames that are null or not exactly 6 bytes are ignored and change no state.
        if (data == null || data.length <= 0 || data.length != 6)
            return;
        // A reply equal to ackFrame acknowledges the transfer. Once sentBytes reaches
        // totalLength, sending stops and errorFlagKey is stored as false.
        if (Arrays.equals(data, this.ackFrame)) {

            // Completion needs exact equality. An ack that arrives while sentBytes differs from
            // totalLength counts as progress and reports sendIndex instead.
            if (this.sentBytes == this.totalLength) {
                this.sending = false;
                PreferenceUtils.putPreference(this.context,
                        "FieBot_Integration", this.errorFlagKey, false);
                return;
            }

            this.sending = true;
            if (this.updateListener != null) {
                this.updateListener.onProgress(this.sendIndex);
            }
        } else {
            // Any other 6-byte reply interrupts the worker, stores errorFlagKey true, clears addressKey
            // and reports onFailed.
            this.sending = false;
            // The worker is interrupted at most once and then dropped. A second failure reply only
            // rewrites the preferences and calls onFailed again.
            if (this.worker != null && !this.worker.isInterrupted()) {
                this.worker.interrupt();
                this.worker = null;
            }

            PreferenceUtils.putPreference(this.context,
                    "FieBot_Integration", this.errorFlagKey, true);
            // addressKey is cleared to an empty string, while errorFlagKey is stored as true.
            PreferenceUtils.putPreference(this.context,
                    "FieBot_Integration", this.addressKey, "");
            if (this.updateListener != null) {
                this.updateListener.onFailed();
            }
        }
    }

    public final void startUpdate() {
        if (this.updateListener != null) {
            this.updateListener.onTotalLength(this.totalLength);
        }

        // sending is set true before the receiver is registered and the worker starts.
        this.sending = true;
        BatteryReceiver br = new BatteryReceiver(this);
        IntentFilter batteryFilter = new IntentFilter(
                "android.intent.action.BATTERY_CHANGED");
        this.context.registerReceiver(br, batteryFilter);

        this.worker = new Thread(new FirmwareSendTask(this));
        this.worker.start();
    }
}
