package com.galnovio.graphlibray.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galnovio.R;
import com.galnovio.wonderfie.gui.CameraCallback;

import java.io.IOException;
import java.util.List;

/**
 * The camera preview (4:3, as wide as the view) with tap-to-focus, front/back switch, and a shutter
 * that can count down in a text view with a tick sound. The picture goes to the CameraCallback.
 */
public class CameraView extends FrameLayout implements SurfaceHolder.Callback {
	/** Seconds counted down before the shot once a sticker is on the preview (time to pose). */
	static final int STICKER_COUNTDOWN = 3;

	private SurfaceView surfaceView;
	private ImageView focusView;
	private Camera camera;
	private int cameraId = -1;
	private boolean surfaceReady;
	private int displayRotation;
	private int screenHeight;
	private int screenWidth;
	private TextView countdownView;
	private SoundPool sounds;
	private int shutterSound;
	private int timerSound;
	private int countdown;
	private CameraCallback callback;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public CameraView(Context context) {
		super(context);
	}

	public CameraView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean hasFlash() {
		return getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
	}

	public void setShutterSound(int rawId) {
		shutterSound = getSounds().load(getContext(), rawId, 1);
	}

	public void setTimerSound(int rawId) {
		timerSound = getSounds().load(getContext(), rawId, 1);
	}

	private SoundPool getSounds() {
		if (sounds == null) {
			sounds = new SoundPool(2, AudioManager.STREAM_SYSTEM, 0);
		}
		return sounds;
	}

	private void play(int sound) {
		if (sound != 0) {
			sounds.play(sound, 1f, 1f, 0, 0, 1f);
		}
	}

	public void setFocusDrawable(int drawableId) {
		if (focusView == null) {
			focusView = new ImageView(getContext());
			focusView.setVisibility(View.GONE);
		}
		focusView.setImageResource(drawableId);
	}

	public void setScreenSize(int height, int width) {
		screenHeight = height;
		screenWidth = width;
	}

	/** Builds the preview surface and picks the back camera (or the only one). */
	public void setup() {
		surfaceView = new SurfaceView(getContext());
		surfaceView.getHolder().addCallback(this);
		addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		if (focusView != null) {
			int size = getResources().getDimensionPixelSize(R.dimen.camera_focus_size);
			addView(focusView, new LayoutParams(size, size, Gravity.LEFT | Gravity.TOP));
		}
		cameraId = findCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
	}

	private static int findCamera(int facing) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == facing) {
				return i;
			}
		}
		return Camera.getNumberOfCameras() > 0 ? 0 : -1;
	}

	/** Extra turn of the screen against the device's natural orientation: 0, or 90 on landscape devices. */
	public void setDisplayRotation(int degrees) {
		displayRotation = degrees;
		if (camera != null) {
			camera.setDisplayOrientation(getPreviewOrientation());
		}
	}

	/** How far the camera's picture turns to stand upright on the screen. */
	public int getPictureRotation() {
		if (cameraId < 0) {
			return 0;
		}
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		return (info.orientation + displayRotation) % 360;
	}

	private int getPreviewOrientation() {
		// the front preview is mirrored by the system, which turns it the other way
		return isFrontCamera() ? (360 - getPictureRotation()) % 360 : getPictureRotation();
	}

	public void setCountdownView(TextView view) {
		countdownView = view;
	}

	/** This camera uses no online service, so there is nothing to turn off. */
	public void disableOnlineFeatures() {
	}

	public void setCameraCallback(CameraCallback callback) {
		this.callback = callback;
	}

	/** A sticker is on the preview: the shutter counts down to give time to pose with it. */
	public void onStickerAdded() {
		countdown = STICKER_COUNTDOWN;
	}

	public boolean isFrontCamera() {
		if (cameraId < 0) {
			return false;
		}
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
	}

	/** Changes to the camera on the other side, when there is one. */
	public void switchCamera() {
		int other = findCamera(isFrontCamera() ? Camera.CameraInfo.CAMERA_FACING_BACK
			: Camera.CameraInfo.CAMERA_FACING_FRONT);
		if (other == cameraId) {
			return;
		}
		stopPreview();
		cameraId = other;
		startPreview();
	}

	/** Opens the camera and shows its preview once the surface is there. */
	public void startPreview() {
		if (camera == null) {
			try {
				camera = Camera.open(cameraId);
			} catch (RuntimeException e) {
				camera = null;
			}
			if (camera == null) {
				Toast.makeText(getContext(), R.string.camera_open_failed, Toast.LENGTH_LONG).show();
				return;
			}
			configure();
		}
		if (surfaceReady) {
			try {
				camera.setPreviewDisplay(surfaceView.getHolder());
				camera.startPreview();
			} catch (IOException e) {
				Toast.makeText(getContext(), R.string.camera_open_failed, Toast.LENGTH_LONG).show();
			}
		}
	}

	private void configure() {
		camera.setDisplayOrientation(getPreviewOrientation());
		try {
			Camera.Parameters parameters = camera.getParameters();
			Camera.Size preview = pick4to3(parameters.getSupportedPreviewSizes(), Math.max(screenHeight, screenWidth));
			if (preview != null) {
				parameters.setPreviewSize(preview.width, preview.height);
			}
			Camera.Size picture = pick4to3(parameters.getSupportedPictureSizes(), Integer.MAX_VALUE);
			if (picture != null) {
				parameters.setPictureSize(picture.width, picture.height);
			}
			camera.setParameters(parameters);
		} catch (RuntimeException e) {
			// the camera keeps its own sizes
		}
	}

	/** The widest 4:3 size no wider than the limit. */
	private static Camera.Size pick4to3(List<Camera.Size> sizes, int limit) {
		Camera.Size best = null;
		if (sizes != null) {
			for (Camera.Size size : sizes) {
				if (size.width * 3 == size.height * 4 && size.width <= limit
					&& (best == null || size.width > best.width)) {
					best = size;
				}
			}
		}
		return best;
	}

	public void stopPreview() {
		handler.removeCallbacksAndMessages(null);
		if (countdownView != null) {
			countdownView.setVisibility(View.GONE);
		}
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/** Takes the picture, after the countdown when there is one. */
	public void takePicture() {
		count(countdown);
	}

	private void count(final int seconds) {
		if (seconds <= 0) {
			if (countdownView != null) {
				countdownView.setVisibility(View.GONE);
			}
			shoot();
			return;
		}
		if (countdownView != null) {
			countdownView.setText(String.valueOf(seconds));
			countdownView.setVisibility(View.VISIBLE);
		}
		play(timerSound);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				count(seconds - 1);
			}
		}, 1000);
	}

	private void shoot() {
		if (camera == null) {
			if (callback != null) {
				callback.onPictureFailed();
			}
			return;
		}
		camera.takePicture(new Camera.ShutterCallback() {
			@Override
			public void onShutter() {
				play(shutterSound);
			}
		}, null, new Camera.PictureCallback() {
			@Override
			public void onPictureTaken(byte[] data, Camera taken) {
				if (camera != null) {
					camera.startPreview();
				}
				if (callback != null) {
					callback.onPictureTaken(data, getPictureRotation(), isFrontCamera());
				}
			}
		});
	}

	/** The preview is 4:3 and as wide as the view. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(width * 4 / 3, MeasureSpec.EXACTLY));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && camera != null) {
			if (focusView != null) {
				focusView.setTranslationX(event.getX() - focusView.getWidth() / 2f);
				focusView.setTranslationY(event.getY() - focusView.getHeight() / 2f);
				focusView.setVisibility(View.VISIBLE);
			}
			try {
				camera.autoFocus(new Camera.AutoFocusCallback() {
					@Override
					public void onAutoFocus(boolean success, Camera focused) {
						if (focusView != null) {
							focusView.setVisibility(View.GONE);
						}
					}
				});
			} catch (RuntimeException e) {
				if (focusView != null) {
					focusView.setVisibility(View.GONE);
				}
			}
		}
		return true;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceReady = true;
		if (camera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceReady = false;
		if (camera != null) {
			camera.stopPreview();
		}
	}
}
