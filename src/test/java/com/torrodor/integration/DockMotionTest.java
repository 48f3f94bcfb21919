package com.torrodor.integration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import blepeer.FieBotPeer;

import com.galnovio.wonderfie.AppHost;
import com.galnovio.wonderfie.util.AppStorage;
import com.torrodor.application.AppManager;
import com.torrodor.ble.BleDevice;
import com.torrodor.ble.BluetoothDockManager;
import com.torrodor.ui.OverlayHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The FieBot camera with the dock and remote stand-in peers: remote keys, face tracking, the remote's firmware update (the panorama: PanoramaTest). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = DockCamera.class, qualifiers = "w640dp-h360dp-land")
// the same sandbox as the app's other OpenCV tests: its natives bind to one class loader a run
public class DockMotionTest {
	FieBotPeer dock;
	FieBotPeer remote;

	@Before
	public void setUp() throws Exception {
		new MainTest().cameras();
		Field instance = AppManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		dock = new FieBotPeer("FieBot-Dock", "00:11:22:33:44:01");
		remote = new FieBotPeer("FieBot-Rmt", "00:11:22:33:44:02");
	}

	@After
	public void tearDown() {
		new MainTest().reset();
	}

	/** Links the remote (and the dock) as the device screen does, then opens the camera. */
	Main start(boolean withDock) {
		BluetoothDockManager linker = new BluetoothDockManager(Robolectric.setupActivity(Activity.class));
		linker.initBluetooth();
		linker.setDockListener(code -> { });
		linker.setRemoteListener(code -> { });
		if (withDock) linker.connectDock(device(dock), null);
		linker.connectRemote(device(remote), null);
		idle(100);
		return MainTest.start();
	}

	static BleDevice device(FieBotPeer peer) {
		BleDevice d = new BleDevice();
		d.address = peer.device.getAddress();
		return d;
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static void key(FieBotPeer remote, int... codes) {
		for (int code : codes) {
			remote.send(FieBotPeer.frame(0x70, 0, 0, code));
		}
		idle(10);
	}

	/** The command bytes of what the dock received since the given count of frames. */
	static List<Integer> commands(FieBotPeer dock, int from) {
		List<Integer> cmds = new ArrayList<>();
		for (byte[] frame : dock.written.subList(from, dock.written.size())) {
			cmds.add(frame[2] & 0xFF);
		}
		return cmds;
	}

	static File[] photos() {
		return new File(AppStorage.getPhotoDir()).listFiles((dir, name) -> name.startsWith("fiebot_"));
	}

	@Test
	public void remoteKeysMoveTheDock() throws Exception {
		Main main = start(true);
		assertTrue(main.isDockConnected());
		int sent = dock.written.size();
		// The front camera is on: tilt, rotate and pitch keys are mirrored.
		key(remote, 70, 71, 72, 73, 74, 75, 76, 77, 78);
		assertEquals(List.of(0x13, 0x15, 0x14, 0x16, 0x18, 0x17, 0x28, 0x28, 0x11), commands(dock, sent));
		assertArrayEquals(FieBotPeer.frame(0x28, 1, 1, 2), dock.written.get(sent + 6));
		// Shutter-repeat zooms in until the stop key.
		key(remote, 31);
		AppHost.waitFor(() -> main.cameraView.getZoom() > 1);
		key(remote, 50);
		// the repeating thread ends: the zoom stays
		AppHost.waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof ZoomInRepeatThread));
		int zoom = main.cameraView.getZoom();
		idle(200);
		assertEquals(zoom, main.cameraView.getZoom());
		// 61 starts face tracking (once held 700 ms), 60 stops it.
		key(remote, 61);
		idle(800);
		assertTrue(main.deviceManager.getTracker().running);
		key(remote, 60);
		assertTrue(!main.deviceManager.getTracker().running);
	}

	@Test
	public void remoteAskingForAnUpdateIsUpdatedAndLinkedAgain() throws Exception {
		Main main = start(false);
		// the remote's ISP request, then its key 92: it is released, linked again and sent the firmware
		remote.send(FieBotPeer.frame(0x42, 0, 0, 0));
		key(remote, 92);
		SharedPreferences prefs = main.getSharedPreferences("FieBot_Integration", 0);
		String updating = "remoteISPisUpdate" + remote.device.getAddress();
		AppHost.waitFor(() -> {
			idle(100);
			return remote.firmware.size() > 0 && !prefs.getBoolean(updating, true);
		});
		try (InputStream in = main.getAssets().open("PTR360R.bin")) {
			assertArrayEquals(in.readAllBytes(), remote.firmware.toByteArray());
		}
		assertFalse(prefs.getBoolean("remoteISPError", true));
		idle(1600);
		assertTrue(remote.isLinked());
		assertTrue(main.deviceManager.getRemoteState().connected);
	}

	@Test
	public void remoteKeysWithoutDockMoveNothing() {
		Main main = start(false);
		key(remote, 72, 78);
		assertTrue(dock.written.isEmpty());
		// A panorama needs the dock: the app says it is unavailable.
		main.funButton.performClick();
		main.findViewById(LayoutIds.panoramaFirstMode).performClick();
		assertEquals(main.getString(StringIds.panoramaUnavailable), message(1));
		assertTrue(!main.panoramaController.isRunning());
	}

	static String message(int line) {
		LinearLayout message = ReflectionHelpers.getStaticField(OverlayHelper.class, "overlay");
		return ((TextView) message.getChildAt(line)).getText().toString();
	}

	static void faces(Main main, Rect... rects) {
		Camera.FaceDetectionListener detection = ReflectionHelpers.getField(main.cameraView, "faceListener");
		Camera.Face[] found = new Camera.Face[rects.length];
		for (int i = 0; i < rects.length; i++) {
			found[i] = new Camera.Face();
			found[i].rect = rects[i];
			found[i].score = 100;
		}
		detection.onFaceDetection(found, main.cameraView.camera);
	}

	@Test
	public void trackedFaceIsCentredThenTaken() throws Exception {
		Main main = start(true);
		// With the dock, the face-tracking panel opens by itself and the back camera is chosen.
		idle(1600);
		assertEquals("FaceTracking", main.toolPanel.getTag());
		assertEquals(0, main.cameraView.getCameraId());
		int sent = dock.written.size();
		// A face seen before a mode is chosen moves nothing.
		faces(main, new Rect(500, -100, 700, 100));
		main.findViewById(LayoutIds.faceTrackOption1).performClick();
		idle(800);
		assertTrue(main.deviceManager.getTracker().running);
		// The face is right of the middle: the dock turns right; centred, it stops.
		faces(main, new Rect(-900, -900, -800, -800), new Rect(500, -100, 700, 100));
		faces(main, new Rect(-100, -100, 100, 100));
		assertEquals(List.of(0x16, 0x11), commands(dock, sent));
		TextView label = main.findViewById(LayoutIds.faceLabel);
		assertEquals("2", label.getText().toString());
		int before = photos().length;
		Drawable shown = ((ImageView) main.thumbnailView).getDrawable();
		idle(2100);
		MainTest.awaitThumbnail(main, shown);
		assertEquals(before + 1, photos().length);
		// The mode chosen again ends tracking.
		main.findViewById(LayoutIds.faceTrackOption1).performClick();
		assertTrue(!main.deviceManager.getTracker().running);
	}
}
