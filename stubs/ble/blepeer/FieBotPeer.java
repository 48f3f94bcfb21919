package blepeer;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for a FieBot dock or remote, a Bluetooth LE device, on Robolectric's Bluetooth shadows
 * (not the device's firmware). It advertises under its name to every running LE scan, accepts the
 * app's GATT link with service ffe0 (ffe1 takes the writes, ffe2 notifies, with its CCCD), and
 * answers as the app's handlers expect: the connected frame (and, for a dock, a status frame) once
 * notifications are on, its firmware type and version when asked, "ready" (packetReady) to a
 * dock's panorama start (presetA), and the firmware-update
 * exchange (ISP_BEGIN, chunks, acknowledgements, the finished frame). send() delivers any frame a
 * run asks for; drop() ends the link. Frames as documented in com.torrodor.ble.BleProtocol.
 */
public final class FieBotPeer {
	static final UUID SERVICE = uuid("ffe0");
	static final UUID WRITE = uuid("ffe1");
	static final UUID NOTIFY = uuid("ffe2");
	static final UUID CCCD = uuid("2902");

	public final BluetoothDevice device;
	public final boolean dock;
	/** Every frame the app wrote, in order (firmware chunks are kept in firmware instead). */
	public final List<byte[]> written = new CopyOnWriteArrayList<>();
	public final ByteArrayOutputStream firmware = new ByteArrayOutputStream();
	/** Answer to each firmware write; any other 05 AF 91 frame refuses it. */
	public byte[] ispAnswer = frame(0x91, 0, 0, 0);
	/** A silent peer advertises but never completes a link. */
	public boolean silent;
	public int firmwareType = 0xFD;
	public int version = 0x1A;

	private final Handler main = new Handler(Looper.getMainLooper());
	private int ispLength = -1;
	/** A chunk's answer is on its way to the app: a chunk written meanwhile is that chunk sent again. */
	private volatile boolean answerPending;
	private BluetoothGatt gatt;
	private BluetoothGattCallback app;
	private BluetoothGattCharacteristic notify;

	public FieBotPeer(String name, String address) {
		dock = name.endsWith("Dock");
		device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
		shadowOf(device).setName(name);
		// The link comes up after connectGatt has returned, as on a phone.
		shadowOf(device).setGattConnectionInterceptor(g -> main.post(() -> link(g)));
	}

	/** A dock (FieBot-Dock) and a remote (FieBot-Rmt) that advertise every half second. */
	public static FieBotPeer[] pair() {
		FieBotPeer[] peers = {new FieBotPeer("FieBot-Dock", "00:11:22:33:44:01"),
				new FieBotPeer("FieBot-Rmt", "00:11:22:33:44:02")};
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (FieBotPeer peer : peers) {
					peer.advertise();
				}
				handler.postDelayed(this, 500);
			}
		});
		return peers;
	}

	/**
	 * What the start needs for the FieBot screens: a phone with Bluetooth LE switched on, the two
	 * peers, and no frames run (the searching icons pulse without end).
	 */
	public static FieBotPeer[] host(android.content.Context context) {
		shadowOf(context.getPackageManager()).setSystemFeature(
				android.content.pm.PackageManager.FEATURE_BLUETOOTH_LE, true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		org.robolectric.shadows.ShadowChoreographer.setPaused(true);
		return pair();
	}

	/** Reports the peer to every running LE scan; the reports arrive on the main thread. */
	public void advertise() {
		for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(
				shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks())) {
			main.post(() -> callback.onLeScan(device, -50, new byte[0]));
		}
	}

	public boolean isLinked() {
		return gatt != null;
	}

	/** Sends one notification to the app (on the main thread). */
	public void send(byte[] data) {
		main.post(() -> deliver(data));
	}

	private void deliver(byte[] data) {
		if (gatt != null) {
			notify.setValue(data);
			app.onCharacteristicChanged(gatt, notify);
		}
	}

	/** Ends the link with the given GATT status. */
	public void drop(int status) {
		BluetoothGatt g = gatt;
		gatt = null;
		if (g != null) {
			app.onConnectionStateChange(g, status, BluetoothProfile.STATE_DISCONNECTED);
		}
	}

	public static byte[] frame(int cmd, int p1, int p2, int p3) {
		return new byte[] {0x05, (byte) 0xAF, (byte) cmd, (byte) p1, (byte) p2, (byte) p3};
	}

	private void link(BluetoothGatt g) {
		if (silent) {
			return;
		}
		BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
				BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
				BluetoothGattCharacteristic.PERMISSION_WRITE);
		notify = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
				BluetoothGattCharacteristic.PERMISSION_READ);
		notify.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
		service.addCharacteristic(write);
		service.addCharacteristic(notify);
		ShadowBluetoothGatt shadow = shadowOf(g);
		shadow.addDiscoverableService(service);
		app = shadow.getGattCallback();
		shadow.setGattCallback(new Relay());
		gatt = g;
		app.onConnectionStateChange(g, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
	}

	private void onWrite(byte[] value) {
		boolean command = value.length == 6 && value[0] == 0x05 && value[1] == (byte) 0xAF;
		// during an update the chunks are the firmware; a command frame written meanwhile is answered as one
		if (ispLength >= 0 && !command) {
			if (answerPending) {
				return;
			}
			firmware.write(value, 0, value.length);
			answerPending = true;
			main.post(() -> {
				answerPending = false;
				deliver(ispAnswer);
			});
			if (firmware.size() >= ispLength) {
				ispLength = -1;
				send(frame(0x51, 0, 0, 0));
			}
			return;
		}
		written.add(value.clone());
		if (!command) {
			return;
		}
		int cmd = value[2] & 0xFF;
		if (cmd == 0x90) {
			ispLength = ((value[3] & 0xFF) << 16) | ((value[4] & 0xFF) << 8) | (value[5] & 0xFF);
			firmware.reset();
			send(frame(0x42, 0, 0, 0));
			send(ispAnswer);
		} else if (dock && cmd == 0x10) {
			send(frame(0x43, 0, 0, 0));
		} else if (cmd == (dock ? 0x1B : 0x25)) {
			send(frame(0x50, firmwareType, version, 0));
		}
	}

	private static UUID uuid(String shortId) {
		return UUID.fromString("0000" + shortId + "-0000-1000-8000-00805f9b34fb");
	}

	/** Passes every GATT event on to the app and lets the peer see the app's writes. */
	private final class Relay extends BluetoothGattCallback {
		@Override
		public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
			app.onConnectionStateChange(g, status, newState);
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt g, int status) {
			app.onServicesDiscovered(g, status);
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
			app.onDescriptorWrite(g, descriptor, status);
			send(frame(0x40, 0, 0, dock ? 1 : 2));
			if (dock) {
				send(frame(0x41, 0, 0, 0));
			}
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
			app.onCharacteristicWrite(g, c, status);
			onWrite(c.getValue());
		}
	}
}
