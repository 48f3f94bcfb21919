/*
 * Holds one BLE GATT connection to either a dock or a remote and turns command calls into writes
 * on a single characteristic. connect opens the link with a GattCallback. Once services are
 * discovered, that callback fills service, writeCharacteristic and notifyCharacteristic, enables
 * notifications, and passes incoming values to dataListener or remoteDataListener according to
 * mode. The byte-level send methods build 6-byte frames that start 05 AF. The rest send arrays
 * held in BleProtocol, some after patching bytes 3 to 5. initialize must run before connect,
 * because the connection and the callback use the activity and preferences it sets.
 */
package com.torrodor.ble;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import java.util.List;
import java.util.UUID;

public final class BleClient {
    /**
     * GattCallback looks up these UUIDs after discovery. Every command below is written to the
     * write characteristic, and the first descriptor of the notify characteristic gets the
     * enable-notification value.
     */
    static final UUID serviceUuid = UUID
            .fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    static final UUID writeCharacteristicUuid = UUID
            .fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    static final UUID notifyCharacteristicUuid = UUID
            .fromString("0000ffe2-0000-1000-8000-00805f9b34fb");

    /**
     * This field is static, so every BleClient instance shares it and the most recent initialize
     * call decides which activity is used.
     */
    static Activity activity;

    /**
     * GattCallback sets this true only after successful service discovery and false on disconnect.
     * Between the connect event and discovery it stays false, while connectionState already reads
     * STATE_CONNECTED.
     */
    public boolean connected = false;
    /**
     * GattCallback sets this to STATE_CONNECTED on connect and after discovery, and to
     * STATE_DISCONNECTED on disconnect.
     */
    int connectionState = BluetoothProfile.STATE_DISCONNECTED;
    Handler timerHandler = new Handler();
    Handler handler = new Handler();

    /**
     * Null before connect and again after close; every send method checks it before writing.
     */
    BluetoothGatt gatt;

    BluetoothGattService service;
    BluetoothGattCharacteristic writeCharacteristic;
    BluetoothGattCharacteristic notifyCharacteristic;
    /**
     * Descriptors of the notify characteristic. Only the first one is written to enable
     * notifications.
     */
    List<BluetoothGattDescriptor> descriptors;
    BluetoothGattDescriptor descriptor;
    /**
     * Set by connect. "1" routes notifications and post-discovery work to the dock path;
     * GattCallback routes "2" notifications to remoteDataListener, and any value other than "1"
     * takes the remote path after discovery.
     */
    String mode;

    ConnectionListener connectionListener;
    DataListener dataListener;

    PacketCallback remoteDataListener;
    LinkReadyListener linkReadyListener = null;
    SharedPreferences preferences;
    /**
     * Set when a connection is started. GattCallback resets it to empty after discovery, on
     * disconnect and on status 133.
     */
    String connectedAddress = "";
    private String deviceName = "";

    public final String getName() { return deviceName; }

    // GATT 客戶端回呼物件
    private final BluetoothGattCallback gattCallback = new GattCallback(this);

    // 設定 Activity 並取得偏好設定
    public final void initialize(Activity activity) {
        // Although written through this, the assignment goes to the static field. The preferences
        // opened here are what GattCallback and the dock code read the selected addresses and ISP
        // flags from.
        this.activity = activity;
        this.preferences = this.activity.getSharedPreferences(
                "FieBot_Integration", Context.MODE_PRIVATE);
    }

    public final void connect(BluetoothDevice device, String mode) {
        // The guard only blocks a repeat while the same address is still stored. Because
        // GattCallback empties connectedAddress after discovery, calling connect again for the
        // same device after that starts another connectGatt.
        if (!connectedAddress.equals(device.getAddress())) {
            connectedAddress = device.getAddress();
            this.mode = mode;
            // autoConnect is false, so this is a direct connection attempt; all later events
            // arrive in gattCallback.
            this.gatt = device.connectGatt(activity, false, gattCallback);
        }
    }

    // 斷線
    public final void disconnect() {
        if (gatt == null) {
            return;
        }
        // gatt is kept so close can still release it; GattCallback calls disconnect and then close
        // when the link drops.
        gatt.disconnect();
        connected = false;
    }

    // 關閉 BLE
    public final void close() {
        if (gatt == null) {
            return;
        }
        // Nulling gatt makes every send method return early until connect creates a new one.
        gatt.close();
        gatt = null;
    }

    public final void setDataListener(DataListener listener) {
        dataListener = listener;
    }

    public final void setConnectionListener(ConnectionListener listener) {
        connectionListener = listener;
    }

    public final void setLinkReadyListener(LinkReadyListener listener) {
        linkReadyListener = listener;
    }

    public final void setRemoteDataListener(PacketCallback listener) {
        remoteDataListener = listener;
    }

    public final void setDeviceName(String name) { this.deviceName = name; }

    // BLE 寫入資料
    public final void sendBytes(byte[] bytes, int len) {
        // A non-null gatt is not enough: writeCharacteristic stays null until onServicesDiscovered
        // has run, so this and every send below do nothing before discovery.
        if (gatt == null || writeCharacteristic == null)
            return;
        // Only the first len bytes are copied. A len larger than bytes.length throws
        // ArrayIndexOutOfBoundsException, a negative len throws NegativeArraySizeException, and 0
        // writes an empty value.
        byte[] data2 = new byte[len];
        for (int i = 0; i < data2.length; i++) {
            data2[i] = bytes[i];
        }
        // setValue must come before writeCharacteristic, because the write sends whatever value
        // the characteristic currently holds.
        writeCharacteristic.setValue(data2);
        gatt.writeCharacteristic(writeCharacteristic);

    }

    public final void sendByteCommand(byte command) {
        if (gatt == null || writeCharacteristic == null)
            return;
        // The frame is 05 AF command 0A 00 0A; byte 4 is never assigned and keeps Java's default
        // of 0.
        byte[] data2 = new byte[6];
        data2[0] = (byte) 0x05;
        data2[1] = (byte) 0xAF;
        data2[2] = command;
        data2[3] = 0x0A;
        data2[5] = 0x0A;
        writeCharacteristic.setValue(data2);
        gatt.writeCharacteristic(writeCharacteristic);
    }

    public final void sendByteValueCommand(byte command, int value) {
        if (gatt == null || writeCharacteristic == null)
            return;
        byte[] data2 = new byte[6];
        data2[0] = (byte) 0x05;
        data2[1] = (byte) 0xAF;
        data2[2] = command;
        data2[3] = 0x0A;
        // The cast keeps only the low 8 bits, so value 300 is sent as 0x2C (44).
        data2[5] = (byte) value;
        writeCharacteristic.setValue(data2);
        gatt.writeCharacteristic(writeCharacteristic);
    }

    public final void sendByteArgsCommand(byte command, int arg1, int arg2) {
        if (gatt == null || writeCharacteristic == null)
            return;
        byte[] data2 = new byte[6];
        data2[0] = (byte) 0x05;
        data2[1] = (byte) 0xAF;
        data2[2] = command;
        // The low bytes of arg1 and arg2 go in bytes 3 and 4. The trailing 0x01 is the only
        // difference from sendModeCommand, which ends in 0x02.
        data2[3] = (byte) arg1;
        data2[4] = (byte) arg2;
        data2[5] = 0x01;
        writeCharacteristic.setValue(data2);
        gatt.writeCharacteristic(writeCharacteristic);
    }

    public final void sendConfigCommand(int index, int value) {
        if (gatt == null || writeCharacteristic == null)
            return;
        // This is the BleProtocol array itself, not a copy, so the index and value written into
        // bytes 3 to 5 stay in it for later users of configTemplate.
        byte[] aSend27Bytes = BleProtocol.configTemplate;
        aSend27Bytes[3] = (byte) index;
        aSend27Bytes[4] = 0;
        aSend27Bytes[5] = (byte) value;
        writeCharacteristic.setValue(aSend27Bytes);
        gatt.writeCharacteristic(writeCharacteristic);
    }

    /** Asks the dock to start a panorama; it answers packetReady (event 200). */
    public final void trigger() {
        if (gatt == null || writeCharacteristic == null)
            return;
        byte[] aSend27Bytes = BleProtocol.presetA;
        writeCharacteristic.setValue(aSend27Bytes);
        gatt.writeCharacteristic(writeCharacteristic);
    }

    public final void sendOffsetCommand(byte value) {
        if (gatt == null || writeCharacteristic == null)
            return;
        byte[] data2 = new byte[6];
        data2[0] = (byte) 0x05;
        data2[1] = (byte) 0xAF;
        // Byte 3 stays 0, so value 0x12 gives the frame 05 AF 9F 00 12 00. DockResponseTask uses
        // this to echo the dock firmware type.
        data2[2] = (byte) 0x9F;
        data2[4] = value;
        data2[5] = 0x00;
        writeCharacteristic.setValue(data2);
        gatt.writeCharacteristic(writeCharacteristic);
    }

    public final void sendModeCommand(byte command, int arg1, int arg2) {
        if (gatt == null || writeCharacteristic == null)
            return;
        byte[] data2 = new byte[6];
        data2[0] = (byte) 0x05;
        data2[1] = (byte) 0xAF;
        data2[2] = command;
        data2[3] = (byte) arg1;
        data2[4] = (byte) arg2;
        data2[5] = 0x02;
        writeCharacteristic.setValue(data2);
        gatt.writeCharacteristic(writeCharacteristic);
    }

    public final void sendConfigCommandB(int index, int value) {
        if (gatt == null || writeCharacteristic == null)
            return;
        // Same layout as sendConfigCommand but based on configTemplateB, which is likewise written
        // in place.
        byte[] aSend27Bytes = BleProtocol.configTemplateB;
        aSend27Bytes[3] = (byte) index;
        aSend27Bytes[4] = 0;
        aSend27Bytes[5] = (byte) value;
        writeCharacteristic.setValue(aSend27Bytes);
        gatt.writeCharacteristic(writeCharacteristic);
    }

    public final void stopMotion() {
        if (gatt == null || writeCharacteristic == null)
            return;
        byte[] aSend27Bytes = BleProtocol.presetC;
        writeCharacteristic.setValue(aSend27Bytes);
        gatt.writeCharacteristic(writeCharacteristic);
    }

    public final void sendPresetD() {
        if (gatt == null || writeCharacteristic == null)
            return;
        byte[] aSend27Bytes = BleProtocol.presetD;
        writeCharacteristic.setValue(aSend27Bytes);
        gatt.writeCharacteristic(writeCharacteristic);
    }

    public final void tiltUp() {
        if (gatt == null || writeCharacteristic == null)
            return;
        byte[] aSend27Bytes = BleProtocol.presetE;
        // tiltUp and tiltDown write 1, 0, 2 into bytes 3 to 5 of their preset before sending.
        aSend27Bytes[3] = 1;
        aSend27Bytes[4] = 0;
        aSend27Bytes[5] = 2;
        writeCharacteristic.setValue(aSend27Bytes);
        gatt.writeCharacteristic(writeCharacteristic);
    }

    public final void rotateLeft() {
        if (gatt == null || writeCharacteristic == null)
            return;
        byte[] aSend27Bytes = BleProtocol.presetF;
        // rotateLeft and rotateRight write 0, 2, 2 into bytes 3 to 5.
        aSend27Bytes[3] = 0;
        aSend27Bytes[4] = 2;
        aSend27Bytes[5] = 2;
        writeCharacteristic.setValue(aSend27Bytes);
        gatt.writeCharacteristic(writeCharacteristic);
    }

    public final void tiltDown() {
        if (gatt == null || writeCharacteristic == null)
            return;
        byte[] aSend27Bytes = BleProtocol.presetG;
        aSend27Bytes[3] = 1;
        aSend27Bytes[4] = 0;
        aSend27Bytes[5] = 2;
        writeCharacteristic.setValue(aSend27Bytes);
        gatt.writeCharacteristic(writeCharacteristic);
    }

    public final void rotateRight() {
        if (gatt == null || writeCharacteristic == null)
            return;
        byte[] aSend27Bytes = BleProtocol.presetH;
        aSend27Bytes[3] = 0;
        aSend27Bytes[4] = 2;
        aSend27Bytes[5] = 2;
        writeCharacteristic.setValue(aSend27Bytes);
        gatt.writeCharacteristic(writeCharacteristic);
    }

    public final void pitchUp() {
        if (gatt == null || writeCharacteristic == null)
            return;
        byte[] aSend27Bytes = BleProtocol.presetI;
        // pitchUp and pitchDown write 0, 2, 1 into bytes 3 to 5.
        aSend27Bytes[3] = 0;
        aSend27Bytes[4] = 2;
        aSend27Bytes[5] = 1;
        writeCharacteristic.setValue(aSend27Bytes);
        gatt.writeCharacteristic(writeCharacteristic);
    }

    public final void pitchDown() {
        if (gatt == null || writeCharacteristic == null)
            return;
        byte[] aSend27Bytes = BleProtocol.presetJ;
        aSend27Bytes[3] = 0;
        aSend27Bytes[4] = 2;
        aSend27Bytes[5] = 1;
        writeCharacteristic.setValue(aSend27Bytes);
        gatt.writeCharacteristic(writeCharacteristic);
    }

    public final void sendPresetK() {
        if (gatt == null || writeCharacteristic == null)
            return;
        byte[] aSend27Bytes = BleProtocol.presetK;
        writeCharacteristic.setValue(aSend27Bytes);
        gatt.writeCharacteristic(writeCharacteristic);
    }

    public final void sendPresetL() {
        if (gatt == null || writeCharacteristic == null)
            return;
        byte[] aSend27Bytes = BleProtocol.presetL;
        writeCharacteristic.setValue(aSend27Bytes);
        gatt.writeCharacteristic(writeCharacteristic);
    }

    public final void requestDockVersion() {
        if (gatt == null || writeCharacteristic == null)
            return;
        byte[] aSend27Bytes = BleProtocol.DOCK_VERSION_REQUEST;
        writeCharacteristic.setValue(aSend27Bytes);
        gatt.writeCharacteristic(writeCharacteristic);
    }

    public final void sendPresetN() {
        if (gatt == null || writeCharacteristic == null)
            return;
        byte[] aSend27Bytes = BleProtocol.presetN;
        writeCharacteristic.setValue(aSend27Bytes);
        gatt.writeCharacteristic(writeCharacteristic);
    }

    public final void markStarted() {
        if (gatt == null || writeCharacteristic == null)
            return;
        byte[] aSend27Bytes = BleProtocol.presetO;
        writeCharacteristic.setValue(aSend27Bytes);
        gatt.writeCharacteristic(writeCharacteristic);
    }

    public final void markReady() {
        if (gatt == null || writeCharacteristic == null)
            return;
        byte[] aSend27Bytes = BleProtocol.presetP;
        writeCharacteristic.setValue(aSend27Bytes);
        gatt.writeCharacteristic(writeCharacteristic);
    }

    public final void sendPresetQ() {
        if (gatt == null || writeCharacteristic == null)
            return;
        byte[] aSend27Bytes = BleProtocol.presetQ;
        writeCharacteristic.setValue(aSend27Bytes);
        gatt.writeCharacteristic(writeCharacteristic);
    }

    public final void sendPresetR() {
        if (gatt == null || writeCharacteristic == null)
            return;
        byte[] aSend27Bytes = BleProtocol.presetR;
        writeCharacteristic.setValue(aSend27Bytes);
        gatt.writeCharacteristic(writeCharacteristic);
    }

    public final void sendPresetS() {
        if (gatt == null || writeCharacteristic == null)
            return;
        byte[] aSend27Bytes = BleProtocol.presetS;
        writeCharacteristic.setValue(aSend27Bytes);
        gatt.writeCharacteristic(writeCharacteristic);
    }

    public final void answerDockStatus() {
        if (gatt == null || writeCharacteristic == null)
            return;
        byte[] aSend27Bytes = BleProtocol.DOCK_STATUS_ANSWER;
        writeCharacteristic.setValue(aSend27Bytes);
        gatt.writeCharacteristic(writeCharacteristic);
    }

    public final void requestRemoteVersion() {
        if (gatt == null || writeCharacteristic == null)
            return;
        byte[] aSend27Bytes = BleProtocol.REMOTE_VERSION_REQUEST;
        writeCharacteristic.setValue(aSend27Bytes);
        gatt.writeCharacteristic(writeCharacteristic);
    }

    // Called by the remote: the dock moves forward or backward (see BleProtocol).

    public final void moveForward(int speed, int mode) { sendByteArgsCommand(BleProtocol.MOVE, speed, mode); }

    /**
     * Both directions send the same MOVE command with speed and mode in bytes 3 and 4, and differ
     * only in the last byte. For example, speed 3 and mode 1 give ... 03 01 01 forward and ... 03
     * 01 02 backward.
     */
    public final void moveBackward(int speed, int mode) { sendModeCommand(BleProtocol.MOVE, speed, mode); }
}
