package com.torrodor.ui;

/**
 * Told the display rotation in degrees whenever it changes.
 */
public interface RotationReceiver {
	void setRotation(int degrees);
}
