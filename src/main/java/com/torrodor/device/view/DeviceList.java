/*
 * Shows two lists of Bluetooth LE devices, docks and remotes, and lets the user connect one of
 * each. initUi builds the views, wires the click listeners, creates a BluetoothDockManager and,
 * when Bluetooth is ready, starts a scan with the callback from createBleCallback.
 * updateDeviceLists takes a dock list and a remote list, copies them into this activity's own
 * lists and resizes each ListView. connectDock and connectRemote hand the device at a row position
 * to the manager. The static methods take the activity as their first argument and work on its
 * package-private fields, and onDestroy nulls those fields so later calls find nothing to act on.
 */
package com.torrodor.device.view;

import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torrodor.adapter.ItemListAdapter;
import com.torrodor.ble.BleDevice;
import com.torrodor.ble.BluetoothDockManager;
import com.torrodor.ble.ScanListener;
import com.torrodor.integration.BaseDeviceActivity;
import com.torrodor.integration.DrawableIds;
import com.torrodor.integration.LayoutIds;
import com.torrodor.integration.LayoutIds2;

import java.util.ArrayList;
import java.util.List;

public class DeviceList extends BaseDeviceActivity {
	/**
	 * Filled from the default display in initUi; its density turns the 61.5 dp row height into
	 * pixels, and updateDeviceLists skips both lists while it is null.
	 */
	DisplayMetrics displayMetrics;
	TextView statusText;
	ProgressBar progressBar;
	ListView dockListView;
	ListView remoteListView;
	ItemListAdapter dockAdapter;
	ItemListAdapter remoteAdapter;
	/**
	 * Backing list given to dockAdapter; updateDeviceLists clears and refills this same instance,
	 * and connectDock indexes it by row position.
	 */
	List<BleDevice> dockDevices;
	List<BleDevice> remoteDevices;
	BluetoothDockManager bleManager;
	long lastDockTapTime = 0;
	long lastRemoteTapTime = 0;
	boolean scanning = false;

	/**
	 * Connects to the dock at the given row and then registers a ready listener. It does nothing
	 * when bleManager is null, as after onDestroy. The position must be a valid index into
	 * dockDevices or get throws.
	 */
	static void connectDock(DeviceList list, int position) {
		if (list.bleManager != null) {
			list.bleManager.connectDock(list.dockDevices.get(position),
					new DockListListener(list));
			list.bleManager.setDockReadyListener(new DockScanListener(list));
		}
	}

	/**
	 * Moves the work to the UI thread; ToastUpdateTask receives the status, device name and
	 * adapter.
	 */
	static void postListUpdate(DeviceList list, int status, String deviceName,
			ItemListAdapter adapter) {
		list.runOnUiThread(new ToastUpdateTask(list, status, deviceName, adapter));
	}

	/**
	 * Replaces both device lists and sizes each ListView to show every row without scrolling, with
	 * room for at least three. Each half runs only when its ListView and displayMetrics exist, so
	 * calls after onDestroy change nothing. A null input list leaves that side empty. The adapter
	 * is built on the first call, with selection mode 0 for docks and 1 for remotes; later calls
	 * only notify it.
	 */
	static void updateDeviceLists(DeviceList list, List dockList,
			List remoteList) {
		if (list.dockListView != null && list.displayMetrics != null) {
			// Reusing the instance after the first call keeps the adapter that wraps it pointed at
			// the new rows.
			if (list.dockDevices == null) {
				list.dockDevices = new ArrayList<>();
			} else {
				list.dockDevices.clear();
			}
			if (dockList != null) {
				list.dockDevices.addAll(dockList);
			}
			if (list.dockAdapter == null) {
				list.dockAdapter = new ItemListAdapter(list, list.dockDevices,
						list.bleManager);
				list.dockAdapter.setSelectionMode(0);
				list.dockAdapter.setPlaceholderResId(DrawableIds.dock_list_icon);
				list.dockListView.setAdapter(list.dockAdapter);
			} else {
				list.dockAdapter.notifyDataSetChanged();
			}
			// 列表高度至少顯示3列
			int size = list.dockDevices.size();
			// 61.5 dp per row in pixels, truncated: at density 2.0 a row is 123 px, so zero to
			// three devices give 369 px and five give 615 px.
			int rowHeight = (int) (list.displayMetrics.density * 61.5);
			if (size <= 3) {
				list.dockListView.getLayoutParams().height = rowHeight * 3;
			} else {
				list.dockListView.getLayoutParams().height = size * rowHeight;
			}
		}
		// Same steps for the remote list, with its own adapter, placeholder icon and selection
		// mode.
		if (list.remoteListView != null && list.displayMetrics != null) {
			if (list.remoteDevices == null) {
				list.remoteDevices = new ArrayList<>();
			} else {
				list.remoteDevices.clear();
			}
			if (remoteList != null) {
				list.remoteDevices.addAll(remoteList);
			}
			if (list.remoteAdapter == null) {
				list.remoteAdapter = new ItemListAdapter(list,
						list.remoteDevices, list.bleManager);
				list.remoteAdapter.setSelectionMode(1);
				list.remoteAdapter.setPlaceholderResId(DrawableIds.remote_list_icon);
				list.remoteListView.setAdapter(list.remoteAdapter);
			} else {
				list.remoteAdapter.notifyDataSetChanged();
			}
			int size = list.remoteDevices.size();
			int rowHeight = (int) (list.displayMetrics.density * 61.5);
			if (size <= 3) {
				list.remoteListView.getLayoutParams().height = rowHeight * 3;
			} else {
				list.remoteListView.getLayoutParams().height = size
						* rowHeight;
			}
		}
	}

	/**
	 * Redraws both lists from the devices they hold.
	 */
	final void refreshList() {
		// The null checks let this run before the first updateDeviceLists call has created the
		// adapters.
		if (dockAdapter != null) {
			dockAdapter.notifyDataSetChanged();
		}
		if (remoteAdapter != null) {
			remoteAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Each call makes a new DeviceListCallback bound to this activity; initUi passes it to
	 * startScan.
	 */
	final ScanListener createBleCallback() {
		return new DeviceListCallback(this);
	}

	/**
	 * Remote counterpart of connectDock, indexing remoteDevices by row position.
	 */
	static void connectRemote(DeviceList list, int position) {
		if (list.bleManager != null) {
			list.bleManager.connectRemote(list.remoteDevices.get(position),
					new RemoteListListener(list));
			list.bleManager.setRemoteReadyListener(new RemoteScanListener(list));
		}
	}

	@Override
	protected final void initUi() {
		this.setContentView(LayoutIds2.device_list);

		// Metrics must be read before any updateDeviceLists call, which does nothing while they
		// are null.
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		ImageView backButton = (ImageView) this
				.findViewById(LayoutIds.back_button);
		TextView helpText = (TextView) this.findViewById(LayoutIds.help_text);
		statusText = (TextView) this.findViewById(LayoutIds.status_text);
		progressBar = (ProgressBar) this.findViewById(LayoutIds.progress_bar);

		backButton.setOnClickListener(new DeviceListClickListener(this));
		helpText.setOnClickListener(new OpenMainClickListener(this));
		statusText.setOnClickListener(new ScanToggleClickListener(this));
		dockListView = (ListView) this.findViewById(LayoutIds.dock_list);
		remoteListView = (ListView) this
				.findViewById(LayoutIds.remote_list);

		lastDockTapTime = System.currentTimeMillis();
		lastRemoteTapTime = System.currentTimeMillis();

		dockListView.setOnItemClickListener(new DockItemClickListener(this));
		remoteListView.setOnItemClickListener(new RemoteItemClickListener(this));


		// Created before the Bluetooth checks, so bleManager is non-null even when BLE is missing;
		// onPause relies on that when it calls stopScan.
		this.bleManager = new BluetoothDockManager(this);

		// 確認BLE有開啟
		if (!bleManager.initBluetooth()) {
			// Without BLE support only a toast is shown; the activity stays open with no scan
			// running.
			Toast.makeText(this, "Device doesn't have BLE support!",
					Toast.LENGTH_LONG).show();

		} else {
			// BLE exists but the manager reports it is not ready, so the activity closes.
			if (!bleManager.isBluetoothReady()) {
				Toast.makeText(this, "error_bluetooth_not_supported",
						Toast.LENGTH_LONG).show();
				finish();
			} else {
				// Both connection callbacks are registered before the scan starts.
				bleManager.setDockCallback(new DockConnectListener(this));
				bleManager.setRemoteCallback(new RemoteConnectListener(
						this));
				// 開始掃描
				this.bleManager.startScan(this.createBleCallback());
			}
		}

		this.resetIdleTimer();

	}

	/**
	 * Empty, so the system back key does nothing here; the on-screen back button is the way out,
	 * and it opens DeviceMain.
	 */
	@Override
	public void onBackPressed() {
	}

	/**
	 * Drops every view, list, adapter and manager reference after the superclass teardown, so the
	 * null guards in connectDock, connectRemote and updateDeviceLists skip any later calls.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.resetIdleTimer();

		dockListView = null;
		remoteListView = null;
		dockDevices = null;
		remoteDevices = null;
		dockAdapter = null;
		remoteAdapter = null;
		statusText = null;
		progressBar = null;
		displayMetrics = null;
		bleManager = null;
		// Swapping in an empty View detaches the inflated layout from the window.
		this.setContentView(new View(this));
		System.gc();
		System.runFinalization();
	}

	/**
	 * Camera and volume keys restart the idle timer and are reported as handled; every other key
	 * returns false. The result of the super call is not used.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		super.onKeyDown(keyCode, event);
		this.resetIdleTimer();
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_CAMERA: {

			this.resetIdleTimer();

			break;
		}
		case KeyEvent.KEYCODE_VOLUME_UP: {

			this.resetIdleTimer();

			break;
		}
		case KeyEvent.KEYCODE_VOLUME_DOWN: {

			this.resetIdleTimer();

			break;
		}
		default: {
			result = false;
			break;
		}
		}
		return result;
	}

	/**
	 * Stops the scan whenever the screen leaves the foreground.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		this.resetIdleTimer();
		this.bleManager.stopScan();
	}

	@Override
	protected void onStop() {
		super.onStop();
		this.resetIdleTimer();
	}

}
