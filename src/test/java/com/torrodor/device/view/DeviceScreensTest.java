/*
 * Robolectric tests of the device search screen, DeviceMain, and the device list, DeviceList,
 * against FieBotPeer objects. setUp pauses Choreographer frames, grants Bluetooth permissions,
 * enables LE and the adapter, clears the AppManager singleton and reports DeviceMain as the top
 * task. Time passes only through run, which steps the main looper 20 ms at a time. The tests cover
 * finding and linking both peers, a saved dock with a remote that never answers, turning Bluetooth
 * on, the shop offer for a remote without a dock, and linking from the list.
 */
package com.torrodor.device.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import blepeer.FieBotPeer;

import com.galnovio.R;
import com.galnovio.wonderfie.AppHost;
import com.torrodor.application.AppManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DeviceScreensTest {
	Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// The searching icons pulse forever: frames are not run.
		ShadowChoreographer.setPaused(true);
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		// The singleton is cleared so each test starts without a previous test's manager.
		Field instance = AppManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		setTop(DeviceMain.class);
	}

	/**
	 * Replaces the task list with one task whose top is the given screen; the list test calls it
	 * again before opening DeviceList.
	 */
	void setTop(Class<?> screen) {
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(app, screen);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
	}

	/** Lets the main looper's clock run, a frame's worth of time at a step. */
	static void run(long ms) {
		// For example, 50 ms runs as steps of 20, 20 and 10.
		for (long t = 0; t < ms; t += 20) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(20, ms - t)));
		}
	}

	/**
	 * The resource id the drawable was built from, so icons can be compared with R.drawable ids.
	 */
	static int shown(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void findsConnectsBothAndOpensCamera() {
		FieBotPeer dock = new FieBotPeer("FieBot-Dock", "00:11:22:33:44:01");
		FieBotPeer remote = new FieBotPeer("FieBot-Rmt", "00:11:22:33:44:02");
		DeviceMain main = Robolectric.setupActivity(DeviceMain.class);
		// While searching, before any peer advertises, the dock icon stays disabled.
		run(600);
		assertFalse(main.dockImage.isEnabled());
		dock.advertise();
		remote.advertise();
		run(400);
		assertEquals(R.drawable.dock_on, shown(main.dockImage));
		assertEquals(R.drawable.remote_on, shown(main.remoteImage));
		// Once found, the dock's address is saved.
		assertEquals("00:11:22:33:44:01", main.prefs.getString("Select_Dock_Address", ""));
		// A further 600 ms with both linked opens the camera screen and finishes this one.
		run(600);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals("com.torrodor.integration.Main", next.getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	@Test
	public void savedDockConnectsAndSilentRemoteKeepsSearching() {
		// Both addresses are saved before the screen opens.
		app.getSharedPreferences("FieBot_Integration", 0).edit()
				.putString("Select_Dock_Address", "00:11:22:33:44:01")
				.putString("Select_Remote_Address", "00:11:22:33:44:02").commit();
		FieBotPeer[] peers = FieBotPeer.pair();
		// A silent peer does not answer, so the remote stays unlinked for the whole 8 s and no
		// camera screen starts.
		peers[1].silent = true;
		DeviceMain main = Robolectric.setupActivity(DeviceMain.class);
		run(8000);
		assertEquals(R.drawable.dock_on, shown(main.dockImage));
		assertFalse(main.remoteConnection.connected);
		assertNull(shadowOf(main).getNextStartedActivity());
		// The dock's link drops: the off icon and the toast.
		peers[0].drop(8);
		run(100);
		assertEquals(R.drawable.dock_off, shown(main.dockImage));
		// Only the toast's prefix is checked.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Connection lost."));
	}

	@Test
	public void bluetoothOffAsksToTurnItOn() {
		// No pulse runs before Bluetooth is on, so the dialog may have its frames.
		ShadowChoreographer.setPaused(false);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		Robolectric.setupActivity(DeviceMain.class);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Bluetooth is off", shadowOf(dialog).getTitle().toString());
		// The positive button turns the adapter on; the "on" toast appears once 1600 ms more have
		// passed.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		run(10);
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
		run(1600);
		assertEquals("Bluetooth is on", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void remoteWithoutDockOffersTheShop() {
		// The purchase links are configured per region, and the test expects the tw link to be
		// opened.
		app.getSharedPreferences("data", 0).edit().putString("appConfig",
				"{\"Purchase\":{\"cn\":\"http://127.0.0.1/cn\",\"tw\":\"http://127.0.0.1/tw\"}}").commit();
		FieBotPeer remote = new FieBotPeer("FieBot-Rmt", "00:11:22:33:44:02");
		DeviceMain main = Robolectric.setupActivity(DeviceMain.class);
		run(600);
		remote.advertise();
		run(2000);
		// With only the remote advertising, the purchase dialog shows within 2 s.
		assertTrue(main.purchaseTipDialog.isShowing());
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.findViewById(R.id.purchase_button).performClick();
		assertEquals("http://127.0.0.1/tw", shadowOf(main).getNextStartedActivity().getDataString());
	}

	@Test
	public void deviceListConnectsTappedDock() throws Exception {
		FieBotPeer[] peers = FieBotPeer.pair();
		// The controller is kept so the screen can be paused, stopped and destroyed before the
		// list opens.
		ActivityController<DeviceMain> main = Robolectric.buildActivity(DeviceMain.class).setup();
		// Tapping the tip view starts the list screen with an intent that is reused below.
		main.get().tipView.performClick();
		Intent open = shadowOf(main.get()).getNextStartedActivity();
		main.pause().stop().destroy();
		setTop(DeviceList.class);
		DeviceList list = Robolectric.buildActivity(DeviceList.class, open).setup().get();
		// the scan's thread fills the lists in real time
		AppHost.waitFor(() -> {
			run(50);
			return list.dockAdapter != null && list.dockAdapter.getCount() > 0;
		});
		assertEquals(1, list.dockAdapter.getCount());
		// a tap within a second (real time) of the list's start or of the last tap is dropped
		AppHost.waitFor(() -> System.currentTimeMillis() - list.lastDockTapTime > 1000);
		list.dockListView.performItemClick(null, 0, 0);
		ListView parent = list.dockListView;
		// Right after the tap the row shows progress; once the link is up it shows status instead.
		assertEquals(View.VISIBLE, list.dockAdapter.getView(0, null, parent).findViewById(R.id.device_progress).getVisibility());
		run(100);
		assertTrue(peers[0].isLinked());
		View row = list.dockAdapter.getView(0, null, parent);
		assertEquals(View.GONE, row.findViewById(R.id.device_progress).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.device_status).getVisibility());
		// A remote that fails to link: the list says so.
		peers[1].silent = true;
		AppHost.waitFor(() -> System.currentTimeMillis() - list.lastRemoteTapTime > 1000);
		list.remoteListView.performItemClick(null, 0, 0);
		run(100);
		// GATT status 133 with a disconnected state is the failed link behind the toast.
		shadowOf(peers[1].device).simulateGattConnectionChange(133, BluetoothProfile.STATE_DISCONNECTED);
		run(100);
		assertEquals("Could not connect to FieBot remote", ShadowToast.getTextOfLatestToast());
	}
}
