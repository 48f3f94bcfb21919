/*
 * Receives the Android GATT events for one BleClient and writes results straight into its fields.
 * A connect event moves on to service discovery. onServicesDiscovered wires up the
 * characteristics, enables notifications and marks the client connected. Then, depending on mode,
 * it resumes a pending ISP update and requests the dock or remote version on the UI thread. A
 * disconnect tears the client down and tells connectionListener, and notifications are routed by
 * mode to dataListener or remoteDataListener.
 */
package com.torrodor.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

final class GattCallback extends BluetoothGattCallback {
    final BleClient owner;

    GattCallback(BleClient owner) {
        this.owner = owner;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status,
            int newState) {
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            owner.connectionState = BluetoothProfile.STATE_CONNECTED;
            Log.i("BLEClient", "Connected to GATT server.");
            // Discovery starts on owner.gatt as soon as the link is up. Its outcome arrives in
            // onServicesDiscovered, and sends stay no-ops until then.
            boolean discoverOk = owner.gatt.discoverServices();
            Log.i("BLEClient",
                    "Attempting to start service discovery:" + discoverOk);
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            owner.connectionState = BluetoothProfile.STATE_DISCONNECTED;
            Log.i("BLEClient", "Disconnected from GATT server.");
            owner.connected = false;
            // disconnect runs before close because close nulls owner.gatt; after this, every send
            // returns early until the next connect.
            owner.disconnect();
            owner.close();
            if (owner.connectionListener != null) {
                owner.connectionListener.onStatusChanged(status);
            }
            // Clearing the address lets connect reach the same device again.
            owner.connectedAddress = "";
        }
        // Status 133 is checked separately from newState, so a disconnect that carries status 133
        // reports to connectionListener twice.
        if (status == 133) {
            owner.connectedAddress = "";
            if (owner.connectionListener != null) {
                owner.connectionListener.onStatusChanged(status);
            }

        }

    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt,
            BluetoothGattCharacteristic characteristic) {

        // Mode "1" goes to dataListener and "2" to remoteDataListener, and the matching listener
        // must be set before notifications arrive. Any other mode drops the value.
        if (owner.mode.equals("1")) {
            byte[] buf = characteristic.getValue();
            owner.dataListener.onData(buf);

        } else if (owner.mode.equals("2")) {
            byte[] buf = characteristic.getValue();
            owner.remoteDataListener.onPacket(buf);
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt,
            BluetoothGattCharacteristic characteristic, int status) {
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt,
            BluetoothGattCharacteristic characteristic, int status) {
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        if (status != BluetoothGatt.GATT_SUCCESS) {
            Log.w("BLEClient", "onServicesDiscovered received: " + status);
            return;
        }
        owner.service = owner.gatt.getService(BleClient.serviceUuid);
        owner.writeCharacteristic = owner.service
                .getCharacteristic(BleClient.writeCharacteristicUuid);
        // Local notification delivery is turned on for both characteristics, but the enable value
        // is written only to the first descriptor of the notify characteristic.
        owner.gatt.setCharacteristicNotification(owner.writeCharacteristic,
                true);
        owner.notifyCharacteristic = owner.service
                .getCharacteristic(BleClient.notifyCharacteristicUuid);
        owner.gatt.setCharacteristicNotification(owner.notifyCharacteristic,
                true);
        // 啟用第一個描述元的通知
        owner.descriptors = owner.notifyCharacteristic.getDescriptors();
        owner.descriptor = owner.descriptors.get(0);
        owner.descriptor
                .setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        owner.gatt.writeDescriptor(owner.descriptor);
        owner.connectionState = BluetoothProfile.STATE_CONNECTED;
        new StringBuilder("mConnectionState ").append(owner.connectionState);
        // connected becomes true only here, after the characteristics are in place.
        owner.connected = true;
        owner.connectedAddress = "";
        if (owner.mode.equals("1")) {// Dock
            String dockAddress = owner.preferences
                    .getString("Select_Dock_Address", "");

            boolean dockISPisUpdate = owner.preferences
                    .getBoolean("dockISPisUpdate" + dockAddress,
                            false);
            // DockResponseTask sets this flag when an ISP update starts and clears it when one
            // finishes, so true means a dock update began without finishing. In that case
            // DockUpdateTask is posted to the UI thread.
            if (dockISPisUpdate) {
                owner.activity.runOnUiThread(new DockUpdateTask(this));
            }
            // The link is ready once discovery has succeeded.
            if (owner.linkReadyListener != null) {
                owner.linkReadyListener.onLinkReady();
            }
            owner.activity.runOnUiThread(new DockVersionRequestTask(owner));
        } else { // Remote
            // Any mode other than "1" takes this path, using the remote's own address and ISP flag
            // keys.
            String remoteAddress = owner.preferences.getString(
                    "Select_Remote_Address", "");
            boolean remoteISPisUpdate = owner.preferences.getBoolean(
                    "remoteISPisUpdate" + remoteAddress, false);
            if (remoteISPisUpdate) {
                owner.activity.runOnUiThread(new RemoteUpdateTask(this));
            }
            if (owner.linkReadyListener != null) {
                owner.linkReadyListener.onLinkReady();
            }
            owner.activity.runOnUiThread(new RemoteVersionRequestTask(owner));
        }

    }

}
