package com.torrodor.camera;

/**
 * Gets the JPEG bytes of a taken picture, or of a preview frame.
 */
public interface ResultListener {
	void onPictureJpeg(byte[] data);

	void onPreviewJpeg(byte[] data);
}
