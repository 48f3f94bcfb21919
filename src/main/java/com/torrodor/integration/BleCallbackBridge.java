/*
 * Forwards the tracking library's three EventSink callbacks to matching static Main methods, with
 * the held activity and the arguments unchanged. It keeps no other state.
 */
package com.torrodor.integration;

import com.torrodor.tracking.EventSink;

final class BleCallbackBridge implements EventSink {
	final Main mainActivity;

	BleCallbackBridge(Main main) {
		this.mainActivity = main;
	}

	@Override
	public final void logEvent(int eventType) {
		Main.reportDeviceCode(mainActivity, eventType);
	}

	@Override
	public final void logTimedEvent(int eventType, long timestampMs) {
		Main.reportDeviceEvent(mainActivity, eventType, timestampMs);
	}

	@Override
	public final void logEventText(int eventType, String message) {
		Main.reportDeviceMessage(mainActivity, eventType, message);
	}
}
