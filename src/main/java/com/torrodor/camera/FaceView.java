package com.torrodor.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrodor.ble.BluetoothDockManager;
import com.torrodor.common.CaptureCallback;

/**
 * Overlay of the preview for face tracking. It keeps the state the camera screen sets; finding
 * faces and turning the dock after them is not written yet.
 */
public class FaceView extends View {
	private CaptureCallback captureCallback;
	private FaceTrackingListener faceListener;
	private CameraView cameraView;
	private BluetoothDockManager deviceManager;
	private TextView labelView;
	private ImageView iconView;
	private int orientation = 0;
	private boolean tracking = false;
	private boolean detecting = false;
	private boolean dockConnected = false;
	private int countDownSec = 2;

	public FaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		reloadSettings();
	}

	public void setCaptureCallback(CaptureCallback callback) {
		captureCallback = callback;
	}

	public void setFaceListener(FaceTrackingListener listener) {
		faceListener = listener;
	}

	public void setCameraView(CameraView view) {
		cameraView = view;
	}

	public void setDeviceManager(BluetoothDockManager manager) {
		deviceManager = manager;
	}

	public void setLabelView(TextView view) {
		labelView = view;
	}

	public void setIconView(ImageView view) {
		iconView = view;
	}

	public void setOrientation(int degrees) {
		orientation = degrees;
		if (labelView != null) labelView.setRotation(degrees);
	}

	public void reset() {
		clearFaces();
		setTracking(false);
	}

	public void setTracking(boolean on) {
		if (tracking != on && faceListener != null) faceListener.onTrackingChanged(on);
		tracking = on;
	}

	public void pause() {
		detecting = false;
	}

	public void setDockConnected(boolean connected) {
		dockConnected = connected;
	}

	public void refreshCamera() {
		clearFaces();
	}

	public void clearFaces() {
		invalidate();
	}

	public void setDetecting(boolean on) {
		detecting = on;
	}

	/**
	 * Rereads the face countdown (Count_Down_Sec_Face, 2 s when unset).
	 */
	public void reloadSettings() {
		countDownSec = getContext().getSharedPreferences("FieBot_Integration", Context.MODE_PRIVATE)
				.getInt("Count_Down_Sec_Face", 2);
	}
}
