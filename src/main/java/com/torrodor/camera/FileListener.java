package com.torrodor.camera;

/**
 * Told where the thumbnail of a finished video was written.
 */
public interface FileListener {
	void onFileSaved(String path);
}
