/*
 * Coordinates one Android BLE adapter with two BleClient links, a dock and a remote, both taken
 * from AppManager when the manager is built. initBluetooth must run first, because it fetches the
 * adapter and creates scannedDevices. startScan then runs an adapter LE scan plus a DeviceScanTask
 * thread that sorts scannedDevices into dockDevices and remoteDevices by advertised name.
 * Connecting stops the scan, connects the chosen client and stores its address in the
 * FieBot_Integration preferences under Select_Dock_Address or Select_Remote_Address, which later
 * scans use to mark the selected entry. Commands, firmware updates and listeners are passed on to
 * the matching client, and timed work runs as Runnables on mainHandler or delayHandler.
 */
package com.torrodor.ble;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;

import com.torrodor.application.AppManager;
import com.torrodor.integration.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public final class BluetoothDockManager {

    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;

    /**
     * DeviceScanTask loops while this is true, so startScan must set it before starting that
     * thread; stopScan or setScanning(false) ends the thread at its next check.
     */
    boolean scanning;
    ScanListener scanStateCallback;

    /**
     * This flag is static, so every instance sees the result of the latest initBluetooth call;
     * isBluetoothReady combines it with this instance's adapter.
     */
    public static boolean bluetoothLeSupported = false;
    public int dockVersion = 0;
    public int dockFirmwareVersion = 0;
    public int remoteRevision = 0;

    public String dockFirmwareName;
    public byte dockFirmwareType;

    public byte remoteFirmwareType;
    public String remoteFid;

    SharedPreferences preferences;
    /**
     * startScan fills these with the saved addresses only when that link is connected and
     * otherwise leaves them empty; createDevice compares scanned addresses with them to mark an
     * entry selected.
     */
    String dockAddress = "";
    String remoteAddress = "";
    BluetoothDevice selectedDockDevice = null;
    BluetoothDevice selectedRemoteDevice = null;
    boolean dockConnected = false;
    boolean remoteConnected = false;

    Activity activity;
    /**
     * Both handlers use the no-argument constructor, so they post to the Looper of the thread that
     * builds this manager, and that thread must have one.
     */
    Handler delayHandler;
    Handler mainHandler = new Handler();

    // A list of Bluetooth devices found during a scan cycle
    ArrayList<BluetoothDevice> scannedDevices;

    // Devices recognised as Dock type
    public List<BleDevice> dockDevices;

    // Devices recognised as Remote type
    public List<BleDevice> remoteDevices;

    /**
     * The same callback object must be given to startLeScan and stopLeScan, because the adapter
     * identifies which scan to stop by it.
     */
    private BluetoothAdapter.LeScanCallback leScanCallback = new LeScanCallbackImpl(this);

    /**
     * Each task field holds one long-lived Runnable so that cancelPendingTasks can remove it from
     * mainHandler by identity; a newly created instance would not be matched.
     */
    private Runnable dockConnectTask = new DockConnectTask(this);

    BleClient dockState;

    BleClient remoteState;

    DeviceCommander dockListener;

    FirmwareUpdater dockFirmwareUpdater;

    FirmwareUpdater remoteFirmwareUpdater;

    StatusListener dockStateListener;

    Runnable dockRetryTask = new DockRetryTask(this);

    Runnable remoteRetryTask = new RemoteRetryTask(this);

    DeviceCommander remoteListener;

    Runnable remoteConnectTask = new RemoteConnectTask(this);

    Runnable scanRestartTask = new ScanRestartTask(this);

    Runnable scanPollTask = new ScanPollTask(this);

    /**
     * DeviceScanTask compares advertised names with these arrays by exact string equality,
     * checking the dock names first.
     */
    public static final String[] DOCK_NAMES = {"FieBot-Dock", "Genie-Dock"};
    public static final String[] REMOTE_NAMES = {"FieBot-Rmt", "Genie-Rmt"};
    public static boolean dockScanEnabled = false;
    Runnable scanUpdateTask = new ScanUpdateTask(this);

    /**
     * Takes the dock and remote clients from the AppManager singleton. The adapter and
     * scannedDevices stay null until initBluetooth runs, so that call must come before any scan or
     * connect.
     */
    public BluetoothDockManager(Activity activity) {
        this.activity = activity;
        preferences = activity.getSharedPreferences("FieBot_Integration", Context.MODE_PRIVATE);
        delayHandler = new Handler();
        dockDevices = new ArrayList<>();
        remoteDevices = new ArrayList<>();
        AppManager application = AppManager.getInstance();
        this.dockState = application.getDockClient(activity);
        this.remoteState = application.getRemoteClient(activity);
    }

    /**
     * Sets the static support flag from the FEATURE_BLUETOOTH_LE system feature and, only when
     * that feature is present, obtains the adapter and creates scannedDevices. Callers should
     * check the returned flag or isBluetoothReady, since scanning and connecting dereference both.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public final boolean initBluetooth() {
        if (!activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            bluetoothLeSupported = false;
        } else {
            bluetoothLeSupported = true;
        }
        if (bluetoothLeSupported) {
            bluetoothManager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
            bluetoothAdapter = bluetoothManager.getAdapter();
            scannedDevices = new ArrayList<>();
        }
        return bluetoothLeSupported;
    }

    /**
     * Stores the commander and registers a new DockController, built on this manager, as the dock
     * client's data listener; setRemoteListener does the same for the remote with a
     * PacketReceiver.
     */
    public final void setDockListener(DeviceCommander deviceCommander) {
        this.dockListener = deviceCommander;
        this.dockState.setDataListener(new DockController(this));
    }

    /**
     * Each call builds a new updater on the remote client with the firmware file PTR360R.bin and
     * the keys remoteISPError and Select_Remote_Address. ResponsePacketHandler passes ISP response
     * packets to this field, and startDockFirmwareUpdate mirrors this method for the dock.
     */
    public final void startRemoteFirmwareUpdate(FirmwareCallback firmwareCallback) {
        remoteFirmwareUpdater = new FirmwareUpdater(this.activity, this.remoteState, "PTR360R.bin");
        remoteFirmwareUpdater.setPreferenceKeys("remoteISPError", "Select_Remote_Address");
        remoteFirmwareUpdater.setUpdateListener(firmwareCallback);
        remoteFirmwareUpdater.startUpdate();
    }

    /**
     * The caller's listener is wrapped in a DockCallbackTask that also holds this manager; without
     * a dock client the call is ignored.
     */
    public final void setDockCallback(ConnectionListener connectionListener) {
        if (this.dockState != null) {
            this.dockState.setConnectionListener(new DockCallbackTask(this, connectionListener));
        }
    }

    public final void setDockReadyListener(LinkReadyListener linkReadyListener) {
        if (this.dockState != null) {
            this.dockState.setLinkReadyListener(linkReadyListener);
        }
    }

    /**
     * Type code "1" marks the dock here, in createDevice and in DeviceScanTask; connectRemote uses
     * "2".
     */
    public final void connectDock(BleDevice bleDevice, ResultListener resultListener) {
        connectSavedDevice(bleDevice, resultListener, this.dockState, "Select_Dock_Address", "1");
    }

    /**
     * Only flips the flag and the adapter scan, then reports the new state. Unlike startScan, it
     * neither clears the lists nor starts a DeviceScanTask.
     */
    public final void setScanning(boolean scanning) {
        if (scanning) {
            this.scanning = true;
            this.bluetoothAdapter.startLeScan(this.leScanCallback);
        } else {
            this.scanning = false;
            this.bluetoothAdapter.stopLeScan(this.leScanCallback);
        }

        if (this.scanStateCallback != null) {
            this.scanStateCallback.onScanChanged(this.scanning);
        }
    }

    /**
     * Both a BLE-capable device and an adapter from initBluetooth are required; the adapter can
     * still be null when the system has none.
     */
    public final boolean isBluetoothReady() {
        return bluetoothLeSupported && this.bluetoothAdapter != null;
    }

    public final boolean isDockConnected() {
        return this.dockState != null ? this.dockState.connected : false;
    }

    public final boolean isRemoteConnected() {
        return this.remoteState != null ? this.remoteState.connected : false;
    }

    /**
     * Sends sendPresetK only while connected and leaves the client open; resetDock instead
     * disconnects and closes locally.
     */
    public final void disconnectDock() {
        if (this.dockState != null) {
            if (this.dockState.connected) {
                this.dockState.sendPresetK();
            }
        }
    }

    public final void sendDockCommand() {
        if (this.dockState != null) {
            this.dockState.sendPresetL();
        }
    }

    public final void requestDockStatus() {
        if (this.dockState != null) {
            this.dockState.requestDockVersion();
        }
    }

    public final void implStopDockUpdate() {
        if (this.dockState != null) {
            this.dockState.sendPresetN();
        }
    }

    public final void setRemoteListener(DeviceCommander deviceCommander) {
        this.remoteListener = deviceCommander;
        this.remoteState.setRemoteDataListener(new PacketReceiver(this));
    }

    public final void startDockFirmwareUpdate(FirmwareCallback firmwareCallback) {
        dockFirmwareUpdater = new FirmwareUpdater(this.activity, this.dockState, "PTR360D.bin");
        dockFirmwareUpdater.setPreferenceKeys("dockISPError", "Select_Dock_Address");
        dockFirmwareUpdater.setUpdateListener(firmwareCallback);
        dockFirmwareUpdater.startUpdate();
    }

    public final void setRemoteCallback(ConnectionListener connectionListener) {
        if (this.remoteState != null) {
            this.remoteState.setConnectionListener(new RemoteCallbackTask(this, connectionListener));
        }
    }

    public final void setRemoteReadyListener(LinkReadyListener linkReadyListener) {
        if (this.remoteState != null) {
            this.remoteState.setLinkReadyListener(linkReadyListener);
        }
    }

    public final void connectRemote(BleDevice bleDevice, ResultListener resultListener) {
        connectSavedDevice(bleDevice, resultListener, this.remoteState, "Select_Remote_Address", "2");
    }

    public final void sendRemoteCommand() {
        if (this.remoteState != null) {
            this.remoteState.sendPresetS();
        }
    }

    public final void requestRemoteStatus() {
        if (this.dockState != null) {
            this.dockState.sendPresetR();
        }
    }

    public final void disconnectRemote() {
        if (this.remoteState != null) {
            if (this.remoteState.connected) {
                this.remoteState.sendPresetD();
            }
        }
    }

    /**
     * Closes the dock link locally with disconnect then close, sending nothing and keeping the
     * saved address.
     */
    public final void resetDock() {
        if (this.dockState != null) {
            this.dockState.disconnect();
            this.dockState.close();
        }
    }

    public final void resetRemote() {
        if (this.remoteState != null) {
            this.remoteState.disconnect();
            this.remoteState.close();
        }
    }

    /**
     * Only disconnects, leaving both clients open, unlike resetDock and resetRemote, which also
     * close.
     */
    public final void resetDockAndRemote() {
        if (this.dockState != null) {
            this.dockState.disconnect();
        }

        if (this.remoteState != null) {
            this.remoteState.disconnect();
        }
    }

    /**
     * Stops the scan first, then sends sendPresetN before sendPresetK to a connected dock. When
     * the remote is connected, sendPresetQ goes out through the dock client.
     */
    public final void disconnectAll() {
        stopScan();

        if (this.dockState != null) {
            if (this.dockState.connected) {
                this.dockState.sendPresetN();
                this.dockState.sendPresetK();
            }
        }

        if (this.remoteState != null) {
            if (this.remoteState.connected) {
                if (this.dockState != null) {
                    this.dockState.sendPresetQ();
                }
            }
        }
    }

    public final BleClient getDockState() {
        return this.dockState;
    }

    public final BleClient getRemoteState() {
        return this.remoteState;
    }

    public final BluetoothAdapter getAdapter() {
        return this.bluetoothAdapter;
    }

    public final ArrayList<BluetoothDevice> getScannedDevices() {
        return this.scannedDevices;
    }

    /**
     * Clears the flag and notifies the listener before stopping the adapter scan; without an
     * adapter nothing changes, including the flag.
     */
    public final void stopScan() {
        if (this.bluetoothAdapter != null) {
            this.scanning = false;
            if (this.scanStateCallback != null) {
                this.scanStateCallback.onScanChanged(this.scanning);
            }
            this.bluetoothAdapter.stopLeScan(this.leScanCallback);
        }
    }

    /**
     * Requires initBluetooth and non-null clients. It resets the lists and chosen addresses, seeds
     * scannedDevices, reports scanning to the listener, starts the adapter scan and finally starts
     * a DeviceScanTask thread that reads the same lists.
     */
    public final void startScan(ScanListener scanListener) {
        this.scanStateCallback = scanListener;
        this.scannedDevices.clear();
        this.dockDevices.clear();
        this.remoteDevices.clear();
        this.dockAddress = "";
        this.remoteAddress = "";
        // A saved address counts only while that link is connected. In that case the device is
        // added to scannedDevices even if the scan never reports it, and it becomes the chosen
        // address; a saved but disconnected device gets neither.
        if (this.preferences.getString("Select_Dock_Address", "").length() > 0 && this.dockState.connected) {
            String dockAddress = this.preferences.getString("Select_Dock_Address", "");
            BluetoothDevice dockDevice = this.bluetoothAdapter.getRemoteDevice(dockAddress);
            this.scannedDevices.add(dockDevice);
            this.dockAddress = dockAddress;
        }
        if (this.preferences.getString("Select_Remote_Address", "").length() > 0 && this.remoteState.connected) {
            String remoteAddress = this.preferences.getString("Select_Remote_Address", "");
            BluetoothDevice remoteDevice = this.bluetoothAdapter.getRemoteDevice(remoteAddress);
            this.scannedDevices.add(remoteDevice);
            this.remoteAddress = remoteAddress;
        }
        // This is set before the thread starts; otherwise DeviceScanTask would see false and
        // return at once.
        this.scanning = true;
        if (this.scanStateCallback != null) {
            this.scanStateCallback.onScanChanged(this.scanning);
        }
        this.bluetoothAdapter.startLeScan(this.leScanCallback);
        new Thread(new DeviceScanTask(this, scanListener)).start();
    }

    /**
     * Tasks queued on delayHandler, such as DelayedConnectTask, stay pending.
     */
    public final void cancelPendingTasks() {
        this.mainHandler.removeCallbacks(this.dockConnectTask);
        this.mainHandler.removeCallbacks(this.dockRetryTask);
        this.mainHandler.removeCallbacks(this.remoteRetryTask);
        this.mainHandler.removeCallbacks(this.scanRestartTask);
        this.mainHandler.removeCallbacks(this.remoteConnectTask);
        this.mainHandler.removeCallbacks(this.scanPollTask);
        this.mainHandler.removeCallbacks(this.scanUpdateTask);
    }

    /**
     * Chooses a path by the address saved under prefKey. If nothing is saved, it connects and
     * saves. The same address while connected is disconnected and closed, the saved address is
     * cleared and false is reported. The same address while disconnected is reconnected without
     * rewriting it. Another address while connected closes the old link and connects 100 ms later.
     * Another address while disconnected is connected and saved.
     */
    private void connectSavedDevice(BleDevice bleDevice, ResultListener resultListener, BleClient bleClient, String prefKey, String type) {
        String address = bleDevice.address;
        String saved = this.preferences.getString(prefKey, "");

        if (saved.length() > 0) {
            if (address.equals(saved)) {
                if (bleClient.connected) {
                    bleClient.disconnect();
                    bleClient.close();
                    PreferenceUtils.putPreference(this.activity, "FieBot_Integration", prefKey, "");
                    notifyCallback(resultListener, false);
                } else {
                    connectDevice(address, resultListener, false, prefKey, bleClient, type);
                }
            } else if (bleClient.connected) {
                bleClient.disconnect();
                bleClient.close();
                // The new connection is posted to delayHandler rather than made in this call, so
                // it starts 100 ms after the old link was closed.
                this.delayHandler.postDelayed(
                        new DelayedConnectTask(this, address, resultListener, prefKey, bleClient, type), 100L);
            } else {
                connectDevice(address, resultListener, true, prefKey, bleClient, type);
            }
        } else {
            connectDevice(address, resultListener, true, prefKey, bleClient, type);
        }
    }

    /**
     * Static helper that always connects with savePref true, so the address is stored under
     * prefKey.
     */
    static void connectAndSave(BluetoothDockManager mgr, String address, ResultListener resultListener, String prefKey,
                               BleClient bleClient, String type) {
        mgr.connectDevice(address, resultListener, true, prefKey, bleClient, type);
    }

    /**
     * Stops any scan and starts the connection, copying the name when one is known and optionally
     * saving the address. The listener hears true as soon as connect has been called, because this
     * method does not wait for the link to come up.
     */
    final void connectDevice(String address, ResultListener resultListener, boolean savePref, String prefKey,
                             BleClient bleClient, String type) {
        stopScan();
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        bleClient.connect(device, type);
        if (device != null && device.getName() != null) {
            bleClient.setDeviceName(device.getName());
        }
        if (savePref) {
            PreferenceUtils.putPreference(this.activity, "FieBot_Integration", prefKey, address);
        }
        notifyCallback(resultListener, true);
    }

    /**
     * Marks the entry selected only when its address equals the address startScan chose for its
     * type: "1" checks dockAddress, any other type checks remoteAddress, and an empty chosen
     * address matches nothing.
     */
    static BleDevice createDevice(BluetoothDockManager mgr, BluetoothDevice bluetoothDevice, String type) {
        BleDevice bleDevice = new BleDevice();
        bleDevice.type = type;
        bleDevice.address = bluetoothDevice.getAddress();
        bleDevice.name = bluetoothDevice.getName();
        if (type.equals("1")) {
            if (mgr.dockAddress.length() > 0 && bluetoothDevice.getAddress().equals(mgr.dockAddress)) {
                bleDevice.selected = true;
            }
        } else {
            if (mgr.remoteAddress.length() > 0 && bluetoothDevice.getAddress().equals(mgr.remoteAddress)) {
                bleDevice.selected = true;
            }
        }
        return bleDevice;
    }

    /**
     * Compares by address string, so distinct BluetoothDevice objects for the same hardware count
     * as already present; the search is linear.
     */
    static boolean containsScannedDevice(BluetoothDockManager mgr, BluetoothDevice device) {
        int size = mgr.scannedDevices.size();
        String address = device.getAddress();
        for (int i = 0; i < size; i++) {
            if (address.equals(mgr.scannedDevices.get(i).getAddress())) {
                return true;
            }
        }
        return false;
    }

    static boolean containsDevice(List<BleDevice> devices, BluetoothDevice device) {
        int size = devices.size();
        String address = device.getAddress();
        for (int i = 0; i < size; i++) {
            if (address.equals(devices.get(i).address)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs scanUpdateTask on the next mainHandler turn and scanPollTask one second later;
     * resumeScanUpdates posts exactly the same pair.
     */
    static void startScanUpdates(BluetoothDockManager mgr) {
        mgr.mainHandler.post(mgr.scanUpdateTask);
        mgr.mainHandler.postDelayed(mgr.scanPollTask, 1000L);
    }

    static void resumeScanUpdates(BluetoothDockManager mgr) {
        mgr.mainHandler.post(mgr.scanUpdateTask);
        mgr.mainHandler.postDelayed(mgr.scanPollTask, 1000L);
    }

    // True when the integration main screen is the top activity of the current task
    static boolean isMainActivityOnTop(BluetoothDockManager mgr) {
        // Reads only the first running task, so it expects at least one, and compares that task's
        // top activity class name with the fully qualified string.
        return ((ActivityManager) mgr.activity.getSystemService(Context.ACTIVITY_SERVICE))
                .getRunningTasks(1).get(0).topActivity.getClassName().equals("com.torrodor.integration.Main");
    }

    // Intentionally empty debug hook
    static void logDebug() {}

    private static void notifyCallback(ResultListener listener, boolean success) {
        if (listener != null) listener.onResult(success);
    }

    // Called by the camera screen and the remote: the dock's face tracking state.
    private final TrackingSession trackingSession = new TrackingSession();

    /**
     * The session is a final field, so every caller shares one instance.
     */
    public final TrackingSession getTracker() { return trackingSession; }

    /**
     * Enabling sets running directly, while disabling goes through stopTracking.
     */
    public final void enableTracking() { trackingSession.running = true; }

    public final void disableTracking() { trackingSession.stopTracking(); }

    /** After a recording started from the remote (code 20); nothing to resume yet. */
    public final void resume() {}

    /** A firmware update started (code 101) or its packets began (240); nothing to do yet. */
    public final void activate(String language) {}

    public final void deactivate(String language) {}
}
