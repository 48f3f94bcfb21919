/*
 * Tests BluetoothDockManager against two FieBotPeer objects, one dock and one remote. setUp clears
 * the AppManager singleton, grants the permission, turns on the LE feature and the adapter, then
 * links both peers. Frames a peer sends reach the manager, whose dock and remote listeners append
 * codes to one shared list. The tests check which codes each frame yields, which frames are
 * dropped, what the manager writes back, the flags it stores in the FieBot_Integration
 * preferences, and a firmware update that succeeds and one that fails.
 */
package com.torrodor.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;

import blepeer.FieBotPeer;

import com.galnovio.wonderfie.AppHost;
import com.torrodor.application.AppManager;
import com.torrodor.integration.DeviceInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class BleProtocolTest {
	Activity activity;
	BluetoothDockManager manager;
	FieBotPeer dock;
	FieBotPeer remote;
	/**
	 * Both listeners append here, so codes from the dock and the remote keep their arrival order;
	 * receive clears the list first.
	 */
	final List<Integer> codes = new ArrayList<>();
	SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		// Nulling the static instance keeps a previous test's AppManager from being reused in this
		// one.
		Field instance = AppManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		activity = Robolectric.setupActivity(Activity.class);
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		dock = new FieBotPeer("FieBot-Dock", "00:11:22:33:44:01");
		remote = new FieBotPeer("FieBot-Rmt", "00:11:22:33:44:02");
		manager = new BluetoothDockManager(activity);
		// initBluetooth runs only after the permission, LE feature and enabled adapter above are
		// in place.
		assertTrue(manager.initBluetooth());
		manager.setDockListener(codes::add);
		manager.setRemoteListener(codes::add);
		manager.connectDock(device(dock), null);
		manager.connectRemote(device(remote), null);
		// 100 ms of looper time lets both links come up and the dock's version exchange complete
		// before any test begins.
		run(100);
		prefs = activity.getSharedPreferences("FieBot_Integration", 0);
	}

	static BleDevice device(FieBotPeer peer) {
		BleDevice d = new BleDevice();
		// Only the address is filled in; the manager links to the peer by that address.
		d.address = peer.device.getAddress();
		return d;
	}

	static void run(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Returns the shared list itself, not a copy, so the next receive clears what an earlier call
	 * returned.
	 */
	List<Integer> receive(FieBotPeer peer, byte[]... frames) {
		codes.clear();
		for (byte[] f : frames) {
			peer.send(f);
		}
		run(10);
		return codes;
	}

	/**
	 * Builds a frame with the command and the fourth field only; the two middle fields are zero.
	 */
	static byte[] f(int cmd, int p3) {
		return FieBotPeer.frame(cmd, 0, 0, p3);
	}

	@Test
	public void dockFramesBecomeEvents() {
		assertTrue(manager.isDockConnected());
		// The version answer to the request sent once the link was ready.
		assertEquals(26, manager.dockFirmwareVersion);
		assertEquals("FID_Dock:FD\nD_Ver:26\n", DeviceInfo.info);
		// The seven frames map one to one and in order onto the seven codes; command 0x56 gives
		// 1035 with its second field 0 and 1040 with it set to 1.
		assertEquals(Arrays.asList(200, 210, 230, 1000, 1030, 1035, 1040),
				receive(dock, f(0x43, 0), f(0x48, 0), f(0x52, 0), f(0x53, 7), FieBotPeer.frame(0x56, 0, 0, 9),
						FieBotPeer.frame(0x56, 1, 0, 0), f(0x57, 0)));
		// Other lengths and unknown frames are ignored; a status frame is answered with preset T.
		assertEquals(Arrays.asList(), receive(dock, new byte[] {0x05, (byte) 0xAF, 0x43, 0, 0}, f(0x7E, 0), f(0x41, 3)));
		// The last frame written to the dock must be the fixed status answer.
		assertArrayEquals(BleProtocol.DOCK_STATUS_ANSWER, dock.written.get(dock.written.size() - 1));
		assertEquals(Arrays.asList(240), receive(dock, f(0x42, 0)));
		// The update flag key is the prefix followed by the dock's address.
		assertTrue(prefs.getBoolean("dockISPisUpdate00:11:22:33:44:01", false));
		// A dock on firmware FD older than version 16 is reported (220).
		assertEquals(Arrays.asList(260, 220), receive(dock, FieBotPeer.frame(0x50, 0xFD, 0x0F, 0)));
	}

	@Test
	public void remoteFramesBecomeCodes() {
		// For command 0x70 the code passed on is the frame's fourth field, unchanged.
		assertEquals(Arrays.asList(10, 20, 31, 61, 70, 78, 91),
				receive(remote, f(0x70, 10), f(0x70, 20), f(0x70, 31), f(0x70, 61), f(0x70, 70), f(0x70, 78),
						f(0x70, 91)));
		// 0xB0 is 176: stored as the revision, with nothing reported.
		assertEquals(Arrays.asList(), receive(remote, FieBotPeer.frame(0x50, 0xFD, 0xB0, 0)));
		assertEquals(176, manager.remoteRevision);
		// A remote on firmware FD older than revision 176 is reported (90).
		assertEquals(Arrays.asList(90), receive(remote, FieBotPeer.frame(0x50, 0xFD, 0xAF, 0)));
		assertEquals(Arrays.asList(92), receive(remote, f(0x70, 92)));
		// Key 92 is also answered by writing presetD to the remote.
		assertArrayEquals(BleProtocol.presetD, remote.written.get(remote.written.size() - 1));
	}

	@Test
	public void sendsBeforeTheLinkIsReadyAreDropped() {
		// A third peer with its own BleClient, bypassing the manager.
		FieBotPeer other = new FieBotPeer("FieBot-Dock", "00:11:22:33:44:03");
		BleClient client = new BleClient();
		client.initialize(activity);
		client.setDataListener(data -> { });
		client.connect(other.device, "1");
		// connectGatt has returned, the services are not discovered yet
		client.requestDockVersion();
		run(100);
		assertTrue(client.connected);
		// only the version request sent once the link was ready
		assertEquals(1, other.written.size());
	}

	/** Starts an update, then lets its sending thread and the looper run until it is over. */
	void update(boolean dockUpdate, FirmwareCallback callback, Callable<Boolean> over) throws Exception {
		if (dockUpdate) {
			manager.startDockFirmwareUpdate(callback);
		} else {
			manager.startRemoteFirmwareUpdate(callback);
		}
		// Each poll advances the looper 10 ms, so looper-side update work runs while the sending
		// thread writes, until over returns true.
		AppHost.waitFor(() -> {
			run(10);
			return over.call();
		});
	}

	/**
	 * Records each callback; -1 means the matching callback never ran.
	 */
	static class Progress implements FirmwareCallback {
		int total = -1;
		int last = -1;
		boolean started;
		boolean failed;

		public void onTotalLength(int length) { total = length; }

		public void onUpdateStart() { started = true; }

		public void onProgress(int index) { last = index; }

		public void onFailed() { failed = true; }
	}

	@Test
	public void firmwareUpdateRunsToItsEnd() throws Exception {
		Progress progress = new Progress();
		// The finished frame is answered with the firmware type the dock reported: the update is over.
		byte[] finished = FieBotPeer.frame(0x9F, 0, 0xFD, 0);
		update(true, progress, () -> dock.written.stream().anyMatch(w -> Arrays.equals(w, finished)));
		// The asset's first 64 bytes are compared with everything the dock received; onTotalLength
		// also reports 64.
		byte[] file = new byte[64];
		try (InputStream in = activity.getAssets().open("PTR360D.bin")) {
			assertEquals(64, in.read(file));
		}
		assertArrayEquals(file, dock.firmware.toByteArray());
		assertEquals(64, progress.total);
		assertTrue(progress.started);
		assertEquals(3, progress.last);
		assertFalse(progress.failed);
		// The defaults are the opposite of the expected values, so a missing key fails the check.
		assertFalse(prefs.getBoolean("dockISPError", true));
		assertFalse(prefs.getBoolean("dockISPisUpdate00:11:22:33:44:01", true));
		assertTrue(dock.written.stream().anyMatch(w -> Arrays.equals(w, finished)));
	}

	@Test
	public void refusedFirmwareFailsAndForgetsTheRemote() throws Exception {
		// The remote answers the update request with this frame, with 1 in its fourth field, which
		// the test expects to fail.
		remote.ispAnswer = FieBotPeer.frame(0x91, 0, 0, 1);
		Progress progress = new Progress();
		update(false, progress, () -> progress.failed);
		assertTrue(progress.failed);
		assertTrue(prefs.getBoolean("remoteISPError", false));
		// The default "x" tells a cleared, empty address apart from a missing key.
		assertEquals("", prefs.getString("Select_Remote_Address", "x"));
	}
}
