/*
 * Receives a countdown's start, each second's remaining count, and its end.
 */
package com.torrodor.camera;

public interface CountdownCallback {
	void onCountdownStart();

	void onCountdownTick(int remainingSeconds);

	void onCountdownFinish();
}
