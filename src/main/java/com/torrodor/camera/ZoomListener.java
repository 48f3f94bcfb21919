/*
 * A single no-argument callback signalling that the zoom changed.
 */
package com.torrodor.camera;

public interface ZoomListener {
	void onZoomChanged();
}
