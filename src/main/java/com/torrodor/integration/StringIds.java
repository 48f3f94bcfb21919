package com.torrodor.integration;

import com.galnovio.R;

/**
 * Strings of the FieBot screens, as aliases of the generated R.
 */
public final class StringIds {
	public static final int purchase_highlight = R.string.purchase_highlight;
	public static final int bluetooth_disabled_title = R.string.bluetooth_disabled_title;
	public static final int bluetooth_disabled_message = R.string.bluetooth_disabled_message;
	public static final int enable_bluetooth = R.string.enable_bluetooth;
	public static final int press_back_again_to_exit = R.string.press_back_again_to_exit;
	public static final int devicesNotConnected = R.string.devices_not_connected;
	public static final int startScan = R.string.start_scan;
	public static final int stopScan = R.string.stop_scan;
	public static final int dockName = R.string.dock_name;
	public static final int remoteName = R.string.remote_name;
	public static final int connection_lost = R.string.connection_lost;
	public static final int connection_lost_detail = R.string.connection_lost_detail;
	public static final int bluetoothEnabled = R.string.bluetooth_enabled;
	public static final int connectFailed = R.string.connect_failed;
}
