package com.torrodor.integration;

/**
 * The last step of the camera screen's start: the camera switch gets its listener.
 */
final class MainSetup {
	private MainSetup() {
	}

	static void apply(Main main) {
		main.findViewById(LayoutIds.delayedClickView).setOnClickListener(new CaptureClickListener(main));
	}
}
