package com.torrodor.integration;

import com.torrodor.ble.dock.DockCallback;

/**
 * The dock callback of the camera screen (Main.createDockCallback).
 */
final class MainDockCallback implements DockCallback {
	final Main mainActivity;

	MainDockCallback(Main main) {
		this.mainActivity = main;
	}
}
