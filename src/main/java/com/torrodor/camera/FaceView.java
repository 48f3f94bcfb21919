package com.torrodor.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrodor.ble.BleClient;
import com.torrodor.ble.BluetoothDockManager;
import com.torrodor.common.CaptureCallback;

/**
 * Overlay of the preview for face tracking. It draws the faces that the camera's face detection
 * reports (FaceDetectionHandler). While tracking, it turns the connected dock towards the largest
 * face until that face is in the middle of the picture, and once the face has stayed there for
 * Count_Down_Sec_Face seconds (counted down on the label, with a beep a second) it takes the
 * picture.
 */
public class FaceView extends View {
	/** The share of the half-width (or half-height) that a face's centre may be off the middle. */
	private static final float CENTRED = 0.25f;
	private static final int STOP = 0, LEFT = 1, RIGHT = 2, UP = 3, DOWN = 4;

	private CaptureCallback captureCallback;
	private FaceTrackingListener faceListener;
	private CameraView cameraView;
	private BluetoothDockManager deviceManager;
	private TextView labelView;
	private ImageView iconView;
	private int orientation = 0;
	private boolean tracking = false;
	/** True while a steady face is being counted down to its picture. */
	private boolean detecting = false;
	private boolean dockConnected = false;
	/** The steady face was taken: the next picture waits until it moves or goes. */
	private boolean captured = false;
	private int countDownSec = 2;
	private int countdownValue;
	private int motion = STOP;
	private Camera.Face[] faces = new Camera.Face[0];
	private final Paint paint = new Paint();
	private final Handler handler = new Handler();
	private final Runnable countdownTick = new Runnable() {
		@Override
		public void run() {
			tick();
		}
	};

	public FaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4f);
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
		view.faceView = this;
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
		if (!on) {
			setDetecting(false);
			move(STOP);
		}
	}

	public void pause() {
		setDetecting(false);
		move(STOP);
	}

	public void setDockConnected(boolean connected) {
		dockConnected = connected;
	}

	public void refreshCamera() {
		clearFaces();
	}

	public void clearFaces() {
		faces = new Camera.Face[0];
		invalidate();
	}

	/**
	 * Starts (true) or cancels (false) the countdown to the picture of a steady face.
	 */
	public void setDetecting(boolean on) {
		handler.removeCallbacks(countdownTick);
		detecting = on;
		if (on) {
			countdownValue = countDownSec;
			tick();
		} else if (labelView != null) {
			labelView.setText("");
		}
	}

	/**
	 * Rereads the face countdown (Count_Down_Sec_Face, 2 s when unset).
	 */
	public void reloadSettings() {
		countDownSec = getContext().getSharedPreferences("FieBot_Integration", Context.MODE_PRIVATE)
				.getInt("Count_Down_Sec_Face", 2);
	}

	/**
	 * The faces of the latest preview frame, in the camera's coordinates (-1000 to 1000 across the
	 * picture).
	 */
	final void onFaces(Camera.Face[] detected) {
		faces = detected != null ? detected : new Camera.Face[0];
		invalidate();
		if (!tracking) {
			return;
		}
		Camera.Face face = null;
		for (Camera.Face f : faces) {
			if (face == null || f.rect.width() * f.rect.height() > face.rect.width() * face.rect.height()) {
				face = f;
			}
		}
		if (face == null) {
			// The face was lost: the dock stops and the countdown starts over.
			move(STOP);
			setDetecting(false);
			captured = false;
			return;
		}
		float x = face.rect.exactCenterX() / 1000f;
		float y = face.rect.exactCenterY() / 1000f;
		if (x < -CENTRED) {
			move(LEFT);
		} else if (x > CENTRED) {
			move(RIGHT);
		} else if (y < -CENTRED) {
			move(UP);
		} else if (y > CENTRED) {
			move(DOWN);
		} else {
			move(STOP);
		}
		if (motion != STOP) {
			setDetecting(false);
			captured = false;
		} else if (!detecting && !captured) {
			setDetecting(true);
		}
	}

	/**
	 * Turns the dock so that the face moves towards the middle: the picture's left and right swap
	 * on the front camera, as the remote's motion keys do.
	 */
	private void move(int direction) {
		if (direction == motion) {
			return;
		}
		motion = direction;
		if (!dockConnected || deviceManager == null || deviceManager.getDockState() == null) {
			return;
		}
		BleClient dock = deviceManager.getDockState();
		boolean front = cameraView != null && cameraView.getCameraId() == 1;
		switch (direction) {
			case LEFT:
				if (front) dock.rotateRight(); else dock.rotateLeft();
				break;
			case RIGHT:
				if (front) dock.rotateLeft(); else dock.rotateRight();
				break;
			case UP:
				dock.tiltUp();
				break;
			case DOWN:
				dock.tiltDown();
				break;
			default:
				dock.stopMotion();
				break;
		}
	}

	private void tick() {
		if (!detecting) {
			return;
		}
		if (countdownValue <= 0) {
			detecting = false;
			captured = true;
			if (labelView != null) labelView.setText("");
			if (cameraView != null) cameraView.takePicture();
			return;
		}
		if (labelView != null) labelView.setText(String.valueOf(countdownValue));
		if (captureCallback != null) captureCallback.play(2);
		countdownValue--;
		handler.postDelayed(countdownTick, 1000L);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		boolean front = cameraView != null && cameraView.getCameraId() == 1;
		paint.setColor(tracking ? Color.GREEN : Color.WHITE);
		for (Camera.Face face : faces) {
			float left = face.rect.left, right = face.rect.right;
			if (front) {
				left = -face.rect.right;
				right = -face.rect.left;
			}
			RectF box = new RectF((left + 1000f) * getWidth() / 2000f, (face.rect.top + 1000f) * getHeight() / 2000f,
					(right + 1000f) * getWidth() / 2000f, (face.rect.bottom + 1000f) * getHeight() / 2000f);
			canvas.drawRect(box, paint);
		}
	}
}
