package com.torrodor.camera;

/**
 * Told about the remote's keys as RemoteController sees them.
 */
public interface RemoteKeyListener {
	void onCaptureTriggered();

	void onKeyPressed(int key, int value);

	void onKeyReleased(int key);
}
