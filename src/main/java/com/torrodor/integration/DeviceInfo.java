package com.torrodor.integration;

import android.os.Build;

/**
 * The phone's maker and model, and the text the devices report about themselves.
 */
public final class DeviceInfo {
	public static String manufacturer = Build.MANUFACTURER;
	public static String model = Build.MODEL;
	public static String info = "";

	/**
	 * Replaces the firmware text, e.g. "FID_Dock:FD\nD_Ver:26\n".
	 */
	public static void setInfo(String text) {
		info = text;
	}

	public static void log(String text) {
		info = info + text;
	}
}
