package com.galnovio.wonderfie.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galnovio.wonderfie.WFApp;

/**
 * Whether the device is online.
 */
public class NetworkChecker {

	public boolean isConnected() {
		ConnectivityManager manager = (ConnectivityManager) WFApp.getInstance().getSystemService(
			Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
