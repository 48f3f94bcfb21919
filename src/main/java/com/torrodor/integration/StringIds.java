/*
 * Holds string resource ids taken from R.string. Fields up to press_back_again_to_exit, plus
 * connection_lost and connection_lost_detail, keep the R.string name; the other fields are
 * camelCase, and from toasterTitle on each maps to a name with the fiebot_ prefix, e.g. ok is
 * R.string.fiebot_ok.
 */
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
	/**
	 * devicesNotConnected through remoteName, plus bluetoothEnabled and connectFailed, only change
	 * case, e.g. devicesNotConnected is R.string.devices_not_connected.
	 */
	public static final int devicesNotConnected = R.string.devices_not_connected;
	public static final int startScan = R.string.start_scan;
	public static final int stopScan = R.string.stop_scan;
	public static final int dockName = R.string.dock_name;
	public static final int remoteName = R.string.remote_name;
	/**
	 * These two keep snake_case among camelCase neighbours, so search for either spelling when
	 * tracing a string.
	 */
	public static final int connection_lost = R.string.connection_lost;
	public static final int connection_lost_detail = R.string.connection_lost_detail;
	public static final int bluetoothEnabled = R.string.bluetooth_enabled;
	public static final int connectFailed = R.string.connect_failed;
	public static final int toasterTitle = R.string.fiebot_toaster_title;
	public static final int eventCategory = R.string.fiebot_event_category;
	public static final int noticeTitle = R.string.fiebot_notice_title;
	public static final int panoramaUnavailable = R.string.fiebot_panorama_unavailable;
	public static final int panoramaHintTitle = R.string.fiebot_panorama_hint_title;
	public static final int panoramaHintMessage = R.string.fiebot_panorama_hint_message;
	public static final int panoramaSavedTitle = R.string.fiebot_panorama_saved_title;
	public static final int panoramaSavedMessage = R.string.fiebot_panorama_saved_message;
	public static final int panoramaFailedTitle = R.string.fiebot_panorama_failed_title;
	public static final int panoramaFailedMessage = R.string.fiebot_panorama_failed_message;
	public static final int progressTitle = R.string.fiebot_progress_title;
	public static final int progressMessage = R.string.fiebot_progress_message;
	public static final int progressMessageSuffix = R.string.fiebot_progress_message_suffix;
	public static final int rotationWarning = R.string.fiebot_rotation_warning;
	public static final int rotationHint = R.string.fiebot_rotation_hint;
	public static final int rotationHintDetail = R.string.fiebot_rotation_hint_detail;
	/**
	 * These map to fiebot_ok, fiebot_confirm and fiebot_cancel in this app's resources, not to
	 * Android's built-in strings.
	 */
	public static final int ok = R.string.fiebot_ok;
	public static final int confirm = R.string.fiebot_confirm;
	public static final int cancel = R.string.fiebot_cancel;
	public static final int alertTitle = R.string.fiebot_alert_title;
	public static final int reconnectPrompt = R.string.fiebot_reconnect_prompt;
	public static final int reconnectNotice = R.string.fiebot_reconnect_notice;
	/**
	 * The numeric suffixes are the codes ModeEventListener sends to logEvent, 3001 to 3009 and
	 * 3016, one field per code; the fields themselves hold resource ids, not those codes.
	 */
	public static final int deviceEvent3001 = R.string.fiebot_event_3001;
	public static final int deviceEvent3002 = R.string.fiebot_event_3002;
	public static final int deviceEvent3003 = R.string.fiebot_event_3003;
	public static final int deviceEvent3004 = R.string.fiebot_event_3004;
	public static final int deviceEvent3005 = R.string.fiebot_event_3005;
	public static final int deviceEvent3006 = R.string.fiebot_event_3006;
	public static final int deviceEvent3007 = R.string.fiebot_event_3007;
	public static final int deviceEvent3008 = R.string.fiebot_event_3008;
	public static final int deviceEvent3009 = R.string.fiebot_event_3009;
	public static final int deviceEvent3016 = R.string.fiebot_event_3016;
	/**
	 * Unlike the ten fields above it, this name carries no code.
	 */
	public static final int deviceEventMessage = R.string.fiebot_event_message;
}
