/*
 * Runs the main camera screen. initContent finds the views and sizes the side panels from the
 * display. It then loads preferences and sounds, and wires the camera, face overlay, Bluetooth
 * dock and remote, panorama and analytics objects through small listener classes that call back
 * into this activity. Those listeners reach the activity through its package-private fields and
 * through the static helpers at the end, which take the Main instance as their first argument. One
 * toolPanel is shared by the face-tracking, fun and video panels, and its tag and visibility
 * record which one is open. Rotation flows from the orientation sensor through
 * handleOrientationChange into updateRotation.
 */
package com.torrodor.integration;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrodor.ble.BluetoothDockManager;
import com.torrodor.ble.dock.DockCallback;
import com.torrodor.camera.CameraHelper;
import com.torrodor.camera.CameraView;
import com.torrodor.camera.FaceView;
import com.torrodor.camera.RemoteController;
import com.torrodor.common.CaptureCallback;
import com.torrodor.common.StoragePaths;
import com.torrodor.device.view.DeviceMain;
import com.torrodor.panorama.PanoramaCapture;
import com.torrodor.rotate.ui.RotateLayout;
import com.torrodor.tracking.ModeEventListener;
import com.torrodor.ui.OverlayHelper;
import com.torrodor.ui.RotationReceiver;
import com.torrodor.ui.Toaster;
import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.analytics.AnalyticsSession;
import com.galnovio.wonderfie.analytics.EventTracker;
import com.galnovio.wonderfie.gui.BookCoverCallbacks;
import com.galnovio.wonderfie.list.adapter.PhotoListAdapter;
import com.galnovio.wonderfie.photo.PhotoCache;
import com.galnovio.wonderfie.photo.gui.PhotoActivity;
import com.galnovio.wonderfie.source.star.StarListActivity;
import com.galnovio.wonderfie.util.AppStorage;
import com.galnovio.wonderfie.util.CommonUtils;
import com.galnovio.wonderfie.util.ImageFiles;
import com.galnovio.wonderfie.util.ImageLoader;
import com.galnovio.wonderfie.view.horizontallist.HListView;
import com.galnovio.wonderfie.view.multiview.MultiTouchView;
import com.galnovio.wonderfie.view.multiview.PinchWidget;

import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

/**
 * The BookCoverCallbacks methods, startRefresh and stopRefresh, are both empty here.
 */
public class Main extends CustomActivity implements BookCoverCallbacks {
	
    /**
     * Filled once in initContent. The side panel width, the panel heights and the face image
     * padding are all derived from its pixel size and density.
     */
    private DisplayMetrics displayMetrics;
	CameraView cameraView;
	private LinearLayout leftPanel;
    private ImageView captureButton;
    ImageView modeButton, thumbnailView;
	private LinearLayout rightPanel;
	LinearLayout toolPanel;
    private ImageView panoramaButton;
    ImageView faceTrackingButton, funButton, videoButton;
    private ImageView settingButton;
	/**
	 * Width in pixels of each side panel, and also the square size the last thumbnail is decoded
	 * to. It stays 0 until initContent computes it.
	 */
	int sideWidth = 0;
	private RotateLayout timerLayout;
    ImageView pageButton;
    private ImageView recordButton;
    TextView hintView, timerText;
	Handler timerHandler = new Handler();
	/**
	 * Millisecond start time set by startRecording. It is null until the first recording begins.
	 */
	Long recordingStart;
	ProgressDialog progressDialog;
	/**
	 * Values 1, 2 and 3 select the auto, on and off flash icons, and cycleFlashMode steps through
	 * them in that order. initContent replaces this default with the stored value.
	 */
	int flashMode = 1;
	private SharedPreferences prefs;
	/**
	 * Read from the Shutter_Sound preference at start and again in onRestart. While it is true, a
	 * countdown on a camera other than id 0 plays no beep.
	 */
	boolean shutterSoundEnabled;
	CaptureCallback soundPlayer;
    FaceView faceView;

    PhotoListAdapter filterAdapter;

	// BLE Related
    BluetoothDockManager deviceManager;
    RemoteController faceTracker;

	// UI panel
	RelativeLayout overlayLayout;
    MultiTouchView pinchView;
    private ImageView listToggleButton, filterToggleButton;
    LinearLayout bottomPanel;
    private HListView filterList;
    ImageLoader imageLoader;
	
	Toaster toaster;
	Handler delayHandler = new Handler();

	/**
	 * Set only when the dock is already connected while initContent runs.
	 */
	long recordStartTime;
	private OrientationEventListener orientationListener = null;
	ModeEventListener modeListener;
	PanoramaCapture panoramaController;
	/**
	 * Counter-turn applied to the controls, always (360 - displayRotation) % 360. It is one of 0,
	 * 90, 180 or 270 because rotationOffset only takes quarter turns.
	 */
	int uiRotation = 0;
    CameraHelper cameraHelper;
	private int displayRotation = 0;
	/**
	 * The rotation hint view currently added over the content, or null. removeOverlay resets it to
	 * null.
	 */
	private View hintOverlay = null;
	private RotationReceiver rotationListener = null;
	private boolean active = false;

	boolean pendingRestart = false;


	@Override
	protected final void initContent() {
		setContentView(LayoutIds2.mainLayout);
        imageLoader = new ImageLoader();

        AnalyticsSession.init();
        AnalyticsSession.attach(this);

		// Global initialize
        StoragePaths.configure(Environment.getExternalStorageDirectory() + "/Fiedora",
        		AppStorage.getRootDir(), AppStorage.getDataDir(),
        		AppStorage.getPhotoDir(), AppStorage.getRootDir() + "ImageIcon",
        		AppStorage.getRootDir() + "Capture", AppStorage.getPhotoDir());
		
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// The same preference file that cycleFlashMode writes Flash_Mode into.
		prefs = getSharedPreferences("FieBot_Integration", Context.MODE_PRIVATE);
		shutterSoundEnabled = prefs.getBoolean("Shutter_Sound", false);
		soundPlayer = new CaptureCallback(this);
		// Sound ids 1 and 2 are loaded here. playCountdownAnimation plays id 2.
		soundPlayer.loadSound(1, ResourceDrawableIds.shutterSound);
		soundPlayer.loadSound(2, ResourceDrawableIds.beepSound);
		
		// Camera setting
		sideWidth = (displayMetrics.widthPixels - (int) (1.33f * displayMetrics.heightPixels)) / 2 + (int) (1 * displayMetrics.density);

		cameraView = (CameraView) findViewById(LayoutIds.cameraView);
		cameraView.setCallback(soundPlayer);
		cameraView.setFileListener(new CameraFileListener(this));
		cameraView.setResultListener(new CameraResultListener(this));
        leftPanel = (LinearLayout) findViewById(LayoutIds.leftPanel);
		leftPanel.getLayoutParams().width = sideWidth;
		captureButton = (ImageView) findViewById(LayoutIds.captureButton);
        modeButton = (ImageView) findViewById(LayoutIds.modeButton);
        thumbnailView = (ImageView) findViewById(LayoutIds.thumbnailView);
		// Starts disabled. switchCamera enables the flash button whenever the opened camera id is
		// not 1.
		modeButton.setEnabled(false);

		// Flash mode
		flashMode = PreferenceUtils.getFlashMode(this);
		updateFlashIcon();
		// Needs sideWidth, computed above, as the thumbnail's target size.
		loadLastThumbnail();
		
		// Capture button
		CaptureClickListener captureClickListener = new CaptureClickListener(this);
		captureButton.setOnClickListener(captureClickListener);
		modeButton.setOnClickListener(captureClickListener);
        thumbnailView.setOnClickListener(captureClickListener);
		
		// Shortcut function buttons
        rightPanel = (LinearLayout) findViewById(LayoutIds.rightPanel);
		rightPanel.getLayoutParams().width = sideWidth;
        panoramaButton = (ImageView) findViewById(LayoutIds.panoramaButton);
        faceTrackingButton = (ImageView) findViewById(LayoutIds.faceTrackingButton);
        funButton = (ImageView) findViewById(LayoutIds.funButton);
        videoButton = (ImageView) findViewById(LayoutIds.videoButton);
        settingButton = (ImageView) findViewById(LayoutIds.settingButton);
		MenuClickListener menuListener = new MenuClickListener(this);
		panoramaButton.setOnClickListener(menuListener);
		faceTrackingButton.setOnClickListener(menuListener);
		funButton.setOnClickListener(menuListener);
		videoButton.setOnClickListener(menuListener);
		settingButton.setOnClickListener(menuListener);

        // Function panel
        toolPanel = (LinearLayout) findViewById(LayoutIds.toolPanel);
		toolPanel.getLayoutParams().width = sideWidth;
        hintView = (TextView) findViewById(LayoutIds.hintView);
        PreferenceUtils.applyTextStyle(hintView);
        timerLayout = (RotateLayout) findViewById(LayoutIds.timerLayout);
        // Lets updateRotation turn the recording timer by displayRotation. onDestroy nulls this,
        // and updateRotation checks for null before using it.
        rotationListener = timerLayout::setRotationAngle;
        pageButton = (ImageView) findViewById(LayoutIds.pageButton);
        timerText = (TextView) findViewById(LayoutIds.timerText);
        recordButton = (ImageView) findViewById(LayoutIds.recordButton);
        recordButton.setOnClickListener(new RecordButtonClickListener(this));

        // Top layer panel
        overlayLayout = (RelativeLayout) findViewById(LayoutIds.overlayLayout);
        pinchView = (MultiTouchView) findViewById(LayoutIds.pinchView);
        listToggleButton = (ImageView) findViewById(LayoutIds.listToggleButton);
        bottomPanel = (LinearLayout) findViewById(LayoutIds.bottomPanel);
        filterToggleButton = (ImageView) findViewById(LayoutIds.filterToggleButton);
        filterList = (HListView) findViewById(LayoutIds.filterList);
        int pinchIconSize = CommonUtils.dpToPx(this, 25.0F);
        Bitmap startIcon = imageLoader.loadScaledBitmap(Integer.valueOf(DrawableIds.pinchStartIcon), new ImageSize(pinchIconSize, pinchIconSize));
        Bitmap endIcon = imageLoader.loadScaledBitmap(Integer.valueOf(DrawableIds.pinchEndIcon), new ImageSize(pinchIconSize, pinchIconSize));
        pinchView.setDeleteIcon(startIcon, pinchIconSize, pinchIconSize);
        pinchView.setScaleIcon(endIcon, pinchIconSize, pinchIconSize);
        pinchView.setWidgetListeners(new ShowPanelCallback(this), new HidePanelCallback(this), null);

        StickerLayerClickListener stickerLayerListener = new StickerLayerClickListener(this);
        listToggleButton.setOnClickListener(stickerLayerListener);
        filterToggleButton.setOnClickListener(stickerLayerListener);
        filterList.setOnItemSelectListener(new ItemSelectListener(this));

		// BLE device
        modeListener = new ModeEventListener(this);
        modeListener.setListener(new BleCallbackBridge(this));
        deviceManager = new BluetoothDockManager(this);
        deviceManager.initBluetooth();
        setupDeviceListeners();
        // A dock already linked when the screen opens is marked started, timed from now and
        // reported by name, without waiting for any later event.
        if (deviceManager.getDockState().connected) {
			String dockName = deviceManager.getDockState().getName();
			deviceManager.getDockState().markStarted();
            recordStartTime = System.currentTimeMillis();
		    if (modeListener != null) modeListener.reportMessage(dockName);
		}
        if (deviceManager.getRemoteState().connected) {
			String remoteName = deviceManager.getRemoteState().getName();
			deviceManager.getRemoteState().markReady();
			if (modeListener != null) modeListener.reportDetail(remoteName);
		}
		
		// FaceView as overlay
        View faceViewLayout = LayoutInflater.from(this).inflate(LayoutIds2.faceOverlay, null);
		FrameLayout.LayoutParams faceViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		faceViewParams.gravity = Gravity.CENTER;

		this.addContentView(faceViewLayout, faceViewParams);
		
		// Toaster
		toaster = Toaster.create(this, getString(StringIds.toasterTitle));
		
		// Face view
        faceView = (FaceView) faceViewLayout.findViewById(LayoutIds.faceView);
		faceView.setCaptureCallback(soundPlayer);
		faceView.setFaceListener(new FaceListener(this));
        TextView faceLabel = (TextView) faceViewLayout.findViewById(LayoutIds.faceLabel);
        PreferenceUtils.applyTextStyle(faceLabel);
        ImageView faceImage = (ImageView) faceViewLayout.findViewById(LayoutIds.faceImage);
        int imagePadding;
		// Padding is 8 percent of the longer side. Example: on 1920x1080, 0.08 * 1920 = 153.6,
		// cast to 153 on every edge.
		if (displayMetrics.widthPixels > displayMetrics.heightPixels) {
			imagePadding = (int) (displayMetrics.widthPixels*0.08f);
		} else {
			imagePadding = (int) (displayMetrics.heightPixels*0.08f);
		}
        faceImage.setPadding(imagePadding, imagePadding, imagePadding, imagePadding);
		faceView.setCameraView(cameraView);
		faceView.setDeviceManager(deviceManager);
        faceView.setLabelView(faceLabel);
        faceView.setIconView(faceImage);
		cameraView.setEventListener(new CameraEventHandler(this));

        // The tracker and the panorama controller share the same deviceManager and cameraView.
        faceTracker = new RemoteController(this, deviceManager, cameraView, faceView);
		faceTracker.setListener(new RemoteEventListener(this));
		panoramaController = new PanoramaCapture(this, cameraView, deviceManager);
		panoramaController.setStopListener(new PanoramaStopListener(this));
		
		// The face-tracking panel task runs after 1 s and the click task after 1.5 s, in that
		// order. onStop removes both if the screen stops first.
		if (deviceManager.getDockState().connected) {
			delayHandler.postDelayed(new FaceTrackingPanelTask(this), 1000L);
			delayHandler.postDelayed(new DelayedClickTask(this), 1500L);
		}

		// onPause and onResume call disable, canDetectOrientation and enable on this without a
		// null check, so they rely on initContent having run.
		orientationListener = new MainOrientationListener(this, this);
		// Applied last, after every view and controller above has been assigned.
		MainSetup.apply(this);
	}

	private Handler workHandler = new Handler();

	/**
	 * Posted by startRecording one second after the start and removed by resetRecordingUi. Both
	 * use timerHandler.
	 */
	private Runnable recordingClock = new ClockTicker(this);

	/**
	 * Each countdown tick on camera 0 starts one of these on a new thread.
	 */
	public volatile Runnable doubleBeepTask = new DoubleBeepTask(this);
	public volatile Runnable beepTask = new BeepTask(this);

	@Override
	public void finish() {
		super.finish();
		AnalyticsSession.init();
		AnalyticsSession.detach(this);
	}

	@Override
	public final void onPreExit() {
		// Ends any recording before exit and sets the stored exposure value back to 1, as
		// onDestroy also does.
		if (cameraView != null) cameraView.stopRecording();
		AppPreferences.setExposureValue(this, 1);
	}

	/**
	 * Hides the three side panels, shows the timer turned to displayRotation at 00:00:00, and then
	 * starts the camera recording. Mode 1 sends a remote command and tags the record button 1. Any
	 * other mode asks the remote for its status and tags the button 2. The matching stage 5 or
	 * stage 6 event starts only when a mode listener exists.
	 */
	final void startRecording(int mode) {
        timerLayout.setVisibility(View.VISIBLE);
		timerLayout.setRotationAngle(displayRotation);
		timerText.setText("00:00:00");
        leftPanel.setVisibility(View.GONE);
        rightPanel.setVisibility(View.GONE);
        toolPanel.setVisibility(View.GONE);

		cameraView.startRecording();
		
		recordingStart = System.currentTimeMillis();
		// Removing first keeps at most one pending recordingClock tick, even if recording is
		// started twice.
		timerHandler.removeCallbacks(recordingClock);
		timerHandler.postDelayed(recordingClock, 1000L);

		if (mode == 1) {
			deviceManager.sendRemoteCommand();
            recordButton.setTag(1);
			if (modeListener != null) {
				modeListener.beginStage5();
			}
		} else {
            recordButton.setTag(2);
			deviceManager.requestRemoteStatus();
			if (modeListener != null) {
				modeListener.beginStage6();
			}
		}
	}
	
    private void trackEvent(int stringId, String error) {
    	EventTracker.getInstance().trackEvent(getString(StringIds.eventCategory), getString(stringId), error);
    }

    /**
     * Sets hintOverlay to null whatever view is passed, and every call here passes hintOverlay
     * itself. A null argument does nothing.
     */
    final void removeOverlay(View overlay) {
    	if (overlay != null) {
    		ViewGroup parent = (ViewGroup) overlay.getParent();
    		parent.removeView(overlay);
    		hintOverlay = null;
    	}
    }

	/**
	 * Marks the chosen button and hands the orientation type to the controller. With the dock
	 * connected, a failed tryTrigger shows the unavailable message and hides toolPanel. Without
	 * the dock, an unready controller shows the same message, and a ready one goes to
	 * showPanoramaHint.
	 */
	private void selectMode(View modeSelected, int type) {
		if (modeSelected != null) modeSelected.setSelected(true);
		panoramaController.setOrientation(type);
    	if (isDockConnected()) {
			if (!panoramaController.tryTrigger()) {
				showMessage(getString(StringIds.noticeTitle), getString(StringIds.panoramaUnavailable), -1);
				toolPanel.setVisibility(View.GONE);
            }
    	} else if (!panoramaController.isControllerReady()) {
			showMessage(getString(StringIds.noticeTitle), getString(StringIds.panoramaUnavailable), -1);
		} else {
    		showPanoramaHint();
    	}
    }
	
	/**
	 * Hides any overlay first so only one message is on screen. It then turns the overlay to
	 * uiRotation and posts MessageDismissTask one second later. Every call here passes type -1.
	 */
	final void showMessage(String title, String subtitle, int type) {
		OverlayHelper.hide(this);
		OverlayHelper.show(this, title, subtitle, type);
		OverlayHelper.setRotation(uiRotation);
    	delayHandler.postDelayed(new MessageDismissTask(this), 1000L);
	}

    /**
     * Same analytics event as trackEvent(int, String), with an empty label.
     */
    final void trackEvent(int stringId) {
    	String category = getString(StringIds.eventCategory);
    	String action = getString(stringId);
    	EventTracker.getInstance().trackEvent(category, action, "");
    }

	/**
	 * Combines the display's own rotation with the sensor's rotationOffset. It then turns the
	 * controls only for 0 and 270, and shows the rotation hint for 90 and 180.
	 */
	final void updateRotation() {
    	int rotation = getWindowManager().getDefaultDisplay().getRotation();
    	int degrees = 0;
		switch (rotation) {
			case Surface.ROTATION_0: degrees = 0; break;
			case Surface.ROTATION_90: degrees = 90; break;
			case Surface.ROTATION_180: degrees = 180; break;
			case Surface.ROTATION_270: degrees = 270; break;
		}
		
		// Example: ROTATION_90 with rotationOffset 180 gives displayRotation 270 and uiRotation
		// 90, so the hint is shown. ROTATION_0 with offset 90 gives displayRotation 90 and
		// uiRotation 270, so the views turn.
		displayRotation = (degrees + rotationOffset) % 360;
        uiRotation = (360 - displayRotation) % 360;
    	StringBuilder sb = new StringBuilder();
    	sb.append("ui_rotation:");
    	sb.append(uiRotation);

        if(rotationListener != null) rotationListener.setRotation(displayRotation);
		// At 270 the views turn, the hint is removed, and RotateRetryTask is posted 500 ms later.
		// At 0 only the turn and the removal happen.
		if (uiRotation == 270) {
			rotateViews();
	    	removeOverlay(hintOverlay);
	    	delayHandler.postDelayed(new RotateRetryTask(this), 500L);
		} else if (uiRotation == 180) {
			showRotationHint();
		} else if (uiRotation == 90) {
			showRotationHint();
		} else if (uiRotation == 0) {
			rotateViews();
	    	removeOverlay(hintOverlay);
		}
	}
	
	int rotationOffset = 0;
	
	/**
	 * Turns every fixed control to uiRotation. It then turns the option views of the panel named
	 * by toolPanel's tag, but only while toolPanel is visible, because those views exist only
	 * after the panel is inflated. With the fun panel open, a turn also aborts a running panorama
	 * and deselects both panorama modes.
	 */
	private void rotateViews() {
		if (faceView != null) faceView.setOrientation(uiRotation);
		if (hintView != null) hintView.setRotation(uiRotation);
		if (toaster != null) Toaster.setRotation(uiRotation);
		findViewById(LayoutIds.captureButton).setRotation(uiRotation);
		findViewById(LayoutIds.modeButton).setRotation(uiRotation);
		findViewById(LayoutIds.thumbnailView).setRotation(uiRotation);
		findViewById(LayoutIds.panoramaButton).setRotation(uiRotation);
		findViewById(LayoutIds.faceTrackingButton).setRotation(uiRotation);
		findViewById(LayoutIds.funButton).setRotation(uiRotation);
		findViewById(LayoutIds.videoButton).setRotation(uiRotation);
		findViewById(LayoutIds.settingButton).setRotation(uiRotation);
		findViewById(LayoutIds.listToggleButton).setRotation(uiRotation);
		findViewById(LayoutIds.filterToggleButton).setRotation(uiRotation);
        if (filterAdapter != null) filterAdapter.setRotation(uiRotation);

        if (toolPanel.getTag() != null && toolPanel.getTag().equals("Video")
                && toolPanel.getVisibility() == View.VISIBLE) {
        	findViewById(LayoutIds.videoOptionFirst).setRotation(uiRotation);
        	findViewById(LayoutIds.videoOptionSecond).setRotation(uiRotation);
        } else if (toolPanel.getTag() != null && toolPanel.getTag().equals("FaceTracking")
                && toolPanel.getVisibility() == View.VISIBLE) {
        	findViewById(LayoutIds.faceTrackOption1).setRotation(uiRotation);
        	findViewById(LayoutIds.faceTrackOption2).setRotation(uiRotation);
        	findViewById(LayoutIds.faceTrackOption3).setRotation(uiRotation);
        	findViewById(LayoutIds.faceTrackOption4).setRotation(uiRotation);
        } else if (toolPanel.getTag() != null && toolPanel.getTag().equals("Fun")
                && toolPanel.getVisibility() == View.VISIBLE) {
        	findViewById(LayoutIds.panoramaFirstMode).setRotation(uiRotation);
        	findViewById(LayoutIds.panoramaSecondMode).setRotation(uiRotation);
        	findViewById(LayoutIds.funPanelOption).setRotation(uiRotation);
        	if (panoramaController.isRunning()) {
				findViewById(LayoutIds.panoramaFirstMode).setSelected(false);
				findViewById(LayoutIds.panoramaSecondMode).setSelected(false);
				panoramaController.abort();
        	}
        }
		if (OverlayHelper.isShowing()) OverlayHelper.setRotation(uiRotation);
	}

    /**
     * removeOverlay always leaves hintOverlay null, so each call inflates a fresh hint. At 270 the
     * hint shows a warning, while 90 and 180 show a hint with a detail line. The rotation at call
     * time is stored as the tag and given to RotateClickListener.
     */
    private void showRotationHint() {
    	removeOverlay(hintOverlay);
    	if (hintOverlay == null) {
    		int rotation = uiRotation;
            hintOverlay = LayoutInflater.from(this).inflate(LayoutIds2.rotationHint, null);
            TextView hintText = (TextView) hintOverlay.findViewById(LayoutIds.hintText);
            TextView subText = (TextView) hintOverlay.findViewById(LayoutIds.hintSubText);
        	if (rotation == 270) {
        		hintText.setText(getString(StringIds.rotationWarning));
        	} else if (rotation == 90 || rotation == 180) {
        		hintText.setText(getString(StringIds.rotationHint));
        		subText.setText(getString(StringIds.rotationHintDetail));
        	}
        	FrameLayout.LayoutParams overlayParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        	addContentView(hintOverlay, overlayParams);
        	hintOverlay.findViewById(LayoutIds.hintContent).setRotation(rotation);
    		hintOverlay.setOnClickListener(new RotateClickListener(this, rotation));
    		hintOverlay.setTag(rotation);
    	}
    	if (hintOverlay != null) hintOverlay.findViewById(LayoutIds.hintContent).setRotation(uiRotation);
    }

	/**
	 * True only when the dock state reports connected and its name is non-null, non-empty and
	 * exactly equal to one fixed name. A connected device with any other name counts as no dock.
	 * Returns false while deviceManager is null, as it is after onDestroy.
	 */
	final boolean isDockConnected() {
		boolean connected = false;
		if (deviceManager != null) {
			connected = deviceManager.getDockState().connected;
			if (connected) {
				String name = deviceManager.getDockState().getName();
				connected = (name != null && name.length() > 0 && name.equals("FieBot-Dock"));
			}
		}
		return connected;
	}

	/**
	 * Runs in initContent and again on each onResume, so both listeners are replaced with new
	 * instances each time the screen returns.
	 */
	private void setupDeviceListeners() {
		deviceManager.setDockListener(new CommandDispatcher(this));
		deviceManager.setRemoteListener(new CameraCommandHandler(this));
    }
	
	/**
	 * Shows the hint and starts capture at once. The one-second dismiss posted by showMessage runs
	 * while capture is already going.
	 */
	final void showPanoramaHint() {
		showMessage(getString(StringIds.panoramaHintTitle), getString(StringIds.panoramaHintMessage), -1);
		panoramaController.startCapture(new PanoramaCallback(this));
	}

    final void stopPanorama() {
    	if (panoramaController != null) panoramaController.cancel();
    }
    
    /**
     * The panel is 4 * (heightPixels / 5 - 10 * density) tall. Example: 1080 px at density 3 gives
     * integer 216, minus 30 = 186, times 4 = 744. The options are found through the activity only
     * after addView, because before that they are not in its view hierarchy.
     */
    final void showFaceTrackingPanel() {
        View panel = LayoutInflater.from(this).inflate(LayoutIds2.faceTrackingPanel, null);
		int height = (int) (4.0f * (displayMetrics.heightPixels/5 - displayMetrics.density*10));
		toolPanel.addView(panel, LinearLayout.LayoutParams.WRAP_CONTENT, height);

		FaceTrackingClickListener faceTrackingListener = new FaceTrackingClickListener(this);
		findViewById(LayoutIds.faceTrackOption1).setOnClickListener(faceTrackingListener);
		findViewById(LayoutIds.faceTrackOption2).setOnClickListener(faceTrackingListener);
		findViewById(LayoutIds.faceTrackOption3).setOnClickListener(faceTrackingListener);
		findViewById(LayoutIds.faceTrackOption4).setOnClickListener(faceTrackingListener);
    	findViewById(LayoutIds.faceTrackOption1).setRotation(uiRotation);
    	findViewById(LayoutIds.faceTrackOption2).setRotation(uiRotation);
    	findViewById(LayoutIds.faceTrackOption3).setRotation(uiRotation);
    	findViewById(LayoutIds.faceTrackOption4).setRotation(uiRotation);
    }
    
    @SuppressLint("InflateParams")
	final void showFunPanel() {
        View panel = LayoutInflater.from(this).inflate(LayoutIds2.funPanel, null);
		int height = (int) (displayMetrics.heightPixels/5 - displayMetrics.density*10);
		LinearLayout.LayoutParams panelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height*3);
		panelParams.topMargin = (int) (1.5*height);
		toolPanel.addView(panel, panelParams);

		FunPanelClickListener funPanelListener = new FunPanelClickListener(this);
		findViewById(LayoutIds.panoramaFirstMode).setOnClickListener(funPanelListener);
		findViewById(LayoutIds.panoramaSecondMode).setOnClickListener(funPanelListener);
		findViewById(LayoutIds.funPanelOption).setOnClickListener(funPanelListener);
    	findViewById(LayoutIds.panoramaFirstMode).setRotation(uiRotation);
    	findViewById(LayoutIds.panoramaSecondMode).setRotation(uiRotation);
    	findViewById(LayoutIds.funPanelOption).setRotation(uiRotation);
    }
    
    /**
     * With the base height of 186 px, the panel is 372 tall and has a top margin of 558.
     */
    final void showVideoPanel() {
        View videoPanelItem = LayoutInflater.from(this).inflate(LayoutIds2.videoPanel, null);
        int height = (int) (displayMetrics.heightPixels/5 - displayMetrics.density*10);
        LinearLayout.LayoutParams panelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height*2);
        panelParams.topMargin = height*3;
        toolPanel.addView(videoPanelItem, panelParams);

		VideoPanelClickListener videoPanelListener = new VideoPanelClickListener(this);
        findViewById(LayoutIds.videoOptionFirst).setOnClickListener(videoPanelListener);
        findViewById(LayoutIds.videoOptionSecond).setOnClickListener(videoPanelListener);
        findViewById(LayoutIds.videoOptionFirst).setRotation(uiRotation);
        findViewById(LayoutIds.videoOptionSecond).setRotation(uiRotation);
    }
    
    /**
     * Ends the mode listener's current event only while the tracker holds something, then resets
     * the face view and clears the held state.
     */
    final void resetCapture() {
    	if (modeListener != null && faceTracker.isAnyHeld()) modeListener.endEvent(modeListener.getCurrentEvent());
    	if (faceView != null) faceView.reset();
		if (faceTracker != null) faceTracker.clearHeld();
    }
    
    /**
     * False when no tracker exists, so callers may use it after the tracker is released.
     */
    final boolean isTracking() {
		return (faceTracker != null) ? faceTracker.isAnyHeld() : false;
    }
    
    final void deselectButtons() {
        panoramaButton.setSelected(false);
        faceTrackingButton.setSelected(false);
    	funButton.setSelected(false);
    	videoButton.setSelected(false);
    	settingButton.setSelected(false);
    }
    
    /**
     * Unlike the toggles, this removes the inflated panel views and clears the tag, so the next
     * toggle sees a closed panel. The face view's tracking flag is read after resetCapture has
     * cleared the tracker, so it gets the cleared state.
     */
    public final void closePanel() {
    	toolPanel.removeAllViews();
    	resetCapture();
    	deselectButtons();
    	toolPanel.setVisibility(View.GONE);
    	toolPanel.setTag(null);
    	stopPanorama();
    	if (faceView != null) faceView.setTracking(isTracking());
    }

	@Override
	public final void startRefresh() {
		
	}
	
	@Override
	public final void stopRefresh() {
		
	}

	@Override
	public void onBackPressed() {
		// applyBrightness runs before finish, as it also does on the orientation failure path in
		// onResume.
		applyBrightness();
		finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
			int curOrientation = getResources().getConfiguration().orientation;
		}
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (deviceManager != null) deviceManager.resetDockAndRemote();
        resetRecordingUi();

        setContentView(new View(this));
        displayMetrics = null;
        cameraView = null;
        leftPanel = null;
        captureButton = null;
        modeButton = null;
        thumbnailView = null;
        rightPanel = null;
        panoramaButton = null;
        faceTrackingButton = null;
        funButton = null;
        videoButton = null;
        settingButton = null;
        toolPanel = null;
        timerLayout = null;
        pageButton = null;
        recordButton = null;
        timerText = null;
        timerHandler = null;
        hintView = null;
        faceView = null;
        deviceManager = null;
        delayHandler = null;
        faceTracker = null;
        progressDialog = null;
        panoramaController = null;
        hintOverlay = null;
        toaster = null;
        rotationListener = null;
        cameraHelper = null;

        setContentView(new View(this));
    	System.gc();
    	System.runFinalization();
		AppPreferences.setExposureValue(this, 1);
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		super.onKeyDown(keyCode, event);
        boolean handled = true;
		switch (keyCode) {
			case KeyEvent.KEYCODE_CAMERA:
                // Camera hardware key
				break;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
                handled = false;
                break;
			case KeyEvent.KEYCODE_VOLUME_UP:
                handled = false;
                break;
			case KeyEvent.KEYCODE_BACK:
				break;
            default:
				handled = false;
                break;
		}
		return handled;
	}

    @Override
	protected void onPause() {
		super.onPause();
		stopPanorama();
		if (faceView != null) faceView.pause();
		if (cameraView != null) cameraView.stopRecording();
        if (deviceManager != null) deviceManager.disconnectAll();
        if (faceTracker != null) faceTracker.reset();
        closePanel();
		orientationListener.disable();
        OverlayHelper.release();
    }

    @Override
	public void onRestart() {
		super.onRestart();
		shutterSoundEnabled = prefs.getBoolean("Shutter_Sound", false);
		if (faceTracker != null) faceTracker.refreshDelay();
        loadLastThumbnail();
    }

    @Override
    protected void onResume() {
        super.onResume();
		if (faceTracker != null) faceTracker.clearStack();
		if (deviceManager != null) deviceManager.disconnectRemote();

        if (overlayLayout != null) hideSpecialPanel();

        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        } else {
            Toaster.show(this, "Can't DetectOrientation", uiRotation);
            applyBrightness();
            finish();
        }
        updateRotation();
        setupDeviceListeners();
		faceView.setDockConnected(isDockConnected());
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
		if (delayHandler != null) delayHandler.removeCallbacksAndMessages(null);
		if (deviceManager != null) deviceManager.cancelPendingTasks();
	}

	/**
	 * Brings back the left and right panels but not toolPanel, which startRecording also hid. It
	 * also ends the mode listener's current event.
	 */
	final void resetRecordingUi() {
		timerHandler.removeCallbacks(recordingClock);
        timerLayout.setVisibility(View.GONE);
        leftPanel.setVisibility(View.VISIBLE);
        rightPanel.setVisibility(View.VISIBLE);
        if (modeListener != null) modeListener.endEvent(modeListener.getCurrentEvent());
	}

	/**
	 * Runs on every onResume, so the sticker layer, the bottom list and any pinch widgets never
	 * survive a return to this screen.
	 */
	final void hideSpecialPanel() {
		overlayLayout.setVisibility(View.GONE);
        listToggleButton.setSelected(false);
		bottomPanel.setVisibility(View.GONE);
		if (pinchView.getWidgetCount() > 0) pinchView.clearWidgets();
	}

	final void showFilterList() {
        // The adapter is built once with the rotation at that time. Later turns reach it through
        // rotateViews. Items are reloaded from the history folder on every open.
        if (filterAdapter == null) {
        	filterAdapter = new PhotoListAdapter(this, CommonUtils.dpToPx(this, 70.0F));
        	filterAdapter.setRotation(uiRotation);
        }
        filterAdapter.setData(PhotoCache.loadPhotos(AppStorage.getPhotoDir()));
        filterList.setAdapter(filterAdapter);
		listToggleButton.setSelected(true);
		bottomPanel.setVisibility(View.VISIBLE);
		Animation slideIn = AnimationUtils.loadAnimation(this, ResourceLayoutIds.panelInAnim);
		bottomPanel.startAnimation(slideIn);
	}

	/**
	 * Sets the panel to GONE and then starts the slide-out animation on it. The list toggle is
	 * deselected either way.
	 */
	final void hideFilterList() {
		listToggleButton.setSelected(false);
		bottomPanel.setVisibility(View.GONE);
		Animation slideOut = AnimationUtils.loadAnimation(this, ResourceLayoutIds.panelOutAnim);
		bottomPanel.startAnimation(slideOut);
	}

    /**
     * Does nothing when the photo folder does not exist. Otherwise the newest match is decoded at
     * sideWidth square.
     */
    private void loadLastThumbnail() {
        File thumbDir = new File(AppStorage.getPhotoDir());
        FiebotFileFilter fileFilter = new FiebotFileFilter(this);
        if (thumbDir.exists()) {
            File[] thumbList = thumbDir.listFiles(fileFilter);
            // Shows the newest file: the names carry the time, so it is the last once sorted. A
            // listing that fails (null) shows nothing. If it cannot be decoded the thumbnail is
            // hidden. An exception leaves the thumbnail as it was.
            if (thumbList != null && thumbList.length > 0) {
                Arrays.sort(thumbList);
                File tempFile = thumbList[thumbList.length-1];
                try {
                    Bitmap cacheBmp = imageLoader.loadScaledBitmap(tempFile, new ImageSize(sideWidth, sideWidth));
                    if (cacheBmp != null) {
                        thumbnailView.setVisibility(View.VISIBLE);
                        thumbnailView.setImageBitmap(cacheBmp);
                    } else {
                        thumbnailView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

	/**
	 * Any value other than 1, 2 or 3 leaves the current icon unchanged.
	 */
	final void updateFlashIcon() {
		if (flashMode == 1) {
			modeButton.setImageResource(DrawableIds.flashAutoIcon);
		} else if (flashMode == 2) {
			modeButton.setImageResource(DrawableIds.flashOnIcon);
		} else if (flashMode == 3) {
			modeButton.setImageResource(DrawableIds.flashOffIcon);
		}
	}

	/**
	 * Reopens the camera and refreshes the face view for it. On camera id 1 the flash button is
	 * disabled and drawn at half opacity; on any other id it is enabled at full opacity.
	 */
	static void switchCamera(Main main) {
		main.cameraView.openCamera();
		main.faceView.refreshCamera();
		if (main.cameraView.getCameraId() == 1) {
			main.modeButton.setEnabled(false);
			main.modeButton.setAlpha(0.5F);
		} else {
			main.modeButton.setEnabled(true);
			main.modeButton.setAlpha(1.0F);
		}
	}

	/**
	 * Advances 1 to 2, 2 to 3 and 3 back to 1. Any other value stays as it is, yet is still shown,
	 * applied to the camera and stored.
	 */
	static void cycleFlashMode(Main main) {
		if (main.flashMode == 1) {
			main.flashMode = 2;
		} else if (main.flashMode == 2) {
			main.flashMode = 3;
		} else if (main.flashMode == 3) {
			main.flashMode = 1;
		}
		main.updateFlashIcon();
		main.cameraView.setFlashMode(main.flashMode);
		// Kept for the next start, which reads it back through PreferenceUtils.getFlashMode.
		PreferenceUtils.putPreference(main, "FieBot_Integration", "Flash_Mode", Integer.valueOf(main.flashMode));
	}

	static void openGallery(Main main) {
		main.startActivity(new Intent(main, PhotoActivity.class));
	}

	/**
	 * REORDER_TO_FRONT brings an existing DeviceMain forward instead of stacking a new one, and
	 * overridePendingTransition(0, 0) removes the switch animation. The From extra tells
	 * DeviceMain which screen opened it.
	 */
	static void openDeviceScreen(Main main) {
		main.toolPanel.setVisibility(View.GONE);
		Intent intent = new Intent(main, DeviceMain.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("From", "Main");
		main.startActivity(intent);
		main.overridePendingTransition(0, 0);
		main.stopPanorama();
	}

	/**
	 * A hidden panel opens as face tracking. An open face-tracking panel closes and clears the
	 * tracker stack. An open panel with another tag gets the face-tracking views added and the tag
	 * changed. An open panel with no tag just closes. Panorama stops in every case.
	 */
	static void toggleFaceTrackingPanel(Main main) {
		if (main.toolPanel.getVisibility() == View.GONE) {
			main.toolPanel.setVisibility(View.VISIBLE);
			main.showFaceTrackingPanel();
			main.faceTrackingButton.setSelected(true);
			main.toolPanel.setTag("FaceTracking");
		} else if (main.toolPanel.getTag() != null) {
			if (main.toolPanel.getTag().equals("FaceTracking")) {
				main.toolPanel.setVisibility(View.GONE);
				main.toolPanel.setTag(null);
				if (main.faceTracker != null) {
					main.faceTracker.clearStack();
				}
			} else {
				main.toolPanel.setVisibility(View.VISIBLE);
				main.showFaceTrackingPanel();
				main.faceTrackingButton.setSelected(true);
				main.toolPanel.setTag("FaceTracking");
			}
		} else {
			main.toolPanel.setVisibility(View.GONE);
			main.toolPanel.setTag(null);
		}
		main.stopPanorama();
	}

	/**
	 * Opens the fun panel when the panel is hidden, or when it is open under another tag. When it
	 * is already open as Fun, or has no tag, it closes.
	 */
	static void toggleFunPanel(Main main) {
		if (main.toolPanel.getVisibility() == View.GONE) {
			main.toolPanel.setVisibility(View.VISIBLE);
			main.showFunPanel();
			main.funButton.setSelected(true);
			main.toolPanel.setTag("Fun");
		} else if (main.toolPanel.getTag() != null && !main.toolPanel.getTag().equals("Fun")) {
			main.toolPanel.setVisibility(View.VISIBLE);
			main.showFunPanel();
			main.funButton.setSelected(true);
			main.toolPanel.setTag("Fun");
		} else {
			main.toolPanel.setVisibility(View.GONE);
			main.toolPanel.setTag(null);
		}
		main.stopPanorama();
	}

	/**
	 * Without the dock, this skips the panel and starts a mode-2 recording at once. With the dock,
	 * it follows the same open, close and switch rules as toggleFaceTrackingPanel.
	 */
	static void toggleVideoPanel(Main main) {
		if (main.isDockConnected()) {
			if (main.toolPanel.getVisibility() == View.GONE) {
				main.toolPanel.setVisibility(View.VISIBLE);
				main.showVideoPanel();
				main.videoButton.setSelected(true);
				main.toolPanel.setTag("Video");
			} else if (main.toolPanel.getTag() != null) {
				if (main.toolPanel.getTag().equals("Video")) {
					main.toolPanel.setVisibility(View.GONE);
					main.toolPanel.setTag(null);
				} else {
					main.toolPanel.setVisibility(View.VISIBLE);
					main.showVideoPanel();
					main.videoButton.setSelected(true);
					main.toolPanel.setTag("Video");
				}
			} else {
				main.toolPanel.setVisibility(View.GONE);
				main.toolPanel.setTag(null);
			}
		} else {
			main.videoButton.setSelected(true);
			main.startRecording(2);
		}
		main.stopPanorama();
	}

	static void openSetting(Main main) {
		main.toolPanel.setVisibility(View.GONE);
		Intent intent = new Intent(main, Setting.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		main.startActivity(intent);
		main.overridePendingTransition(0, 0);
		main.stopPanorama();
	}

	static void clearFaceTrackingSelection(Main main) {
		main.findViewById(LayoutIds.faceTrackOption1).setSelected(false);
		main.findViewById(LayoutIds.faceTrackOption2).setSelected(false);
		main.findViewById(LayoutIds.faceTrackOption3).setSelected(false);
		main.findViewById(LayoutIds.faceTrackOption4).setSelected(false);
	}

	static void showOverlayLayout(Main main) {
		main.overlayLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Chooses by the bottom panel's visibility, so the list toggle opens the list when it is gone
	 * and closes it otherwise.
	 */
	static void toggleFilterList(Main main) {
		if (main.bottomPanel.getVisibility() == View.GONE) {
			main.showFilterList();
		} else {
			main.hideFilterList();
		}
	}

	static void openStarList(Main main) {
		main.startActivity(new Intent(main, StarListActivity.class));
	}

	/**
	 * Ignores unknown readings, and reacts only once the device has turned more than 60 degrees
	 * away from the current rotationOffset, measured the short way round the circle. Example: with
	 * offset 0, a reading of 300 gives diff 300, so 360 - 300 = 60 and nothing happens. A reading
	 * of 290 gives 70 and snaps to 270.
	 */
	static void handleOrientationChange(Main main, int orientation) {
		if (orientation != OrientationEventListener.ORIENTATION_UNKNOWN) {
			// Snap to the nearest quarter turn once the device turned more than 60 degrees
			int diff = Math.abs(orientation - main.rotationOffset);
			if ((diff > 180 ? 360 - diff : diff) > 60) {
				// Rounds to the nearest quarter turn. Example: 290 + 45 = 335, which / 90 is 3,
				// times 90 is 270. A reading of 330 gives 375 / 90 = 4, so 360 % 360 = 0.
				// updateRotation runs only when the snapped value actually changes.
				int snapped = (orientation + 45) / 90 * 90 % 360;
				if (snapped != main.rotationOffset) {
					main.rotationOffset = snapped;
					main.updateRotation();
				}
			}
		}
	}

	/**
	 * Records codes 3001 to 3006, 3009 and 3016 with the value as the event label. Any other code
	 * is ignored.
	 */
	static void reportDeviceEvent(Main main, int code, long value) {
		switch (code) {
			case 3001:
				main.trackEvent(StringIds.deviceEvent3001, String.valueOf(value));
				break;
			case 3002:
				main.trackEvent(StringIds.deviceEvent3002, String.valueOf(value));
				break;
			case 3003:
				main.trackEvent(StringIds.deviceEvent3003, String.valueOf(value));
				break;
			case 3004:
				main.trackEvent(StringIds.deviceEvent3004, String.valueOf(value));
				break;
			case 3005:
				main.trackEvent(StringIds.deviceEvent3005, String.valueOf(value));
				break;
			case 3006:
				main.trackEvent(StringIds.deviceEvent3006, String.valueOf(value));
				break;
			case 3009:
				main.trackEvent(StringIds.deviceEvent3009, String.valueOf(value));
				break;
			case 3016:
				main.trackEvent(StringIds.deviceEvent3016, String.valueOf(value));
				break;
			default:
				break;
		}
	}

	/**
	 * Codes 3017 and 3018 both go to the same event with the device's message as the label. Other
	 * codes are ignored.
	 */
	static void reportDeviceMessage(Main main, int code, String message) {
		switch (code) {
			case 3017:
				main.trackEvent(StringIds.deviceEventMessage, message);
				break;
			case 3018:
				main.trackEvent(StringIds.deviceEventMessage, message);
				break;
			default:
				break;
		}
	}

	/**
	 * Modes 501 to 504 start stages 1 to 4 when enabled, and end the event with that mode as its
	 * id when disabled. The matching option button's selection follows enabled even when no mode
	 * listener exists.
	 */
	static void onFaceTrackingModeChanged(Main main, int mode, boolean enabled) {
		if (main.modeListener != null) {
			if (enabled) {
				if (mode == 501) {
					main.modeListener.beginStage1();
				} else if (mode == 502) {
					main.modeListener.beginStage2();
				} else if (mode == 503) {
					main.modeListener.beginStage3();
				} else if (mode == 504) {
					main.modeListener.beginStage4();
				}
			} else {
				main.modeListener.endEvent(mode);
			}
		}
		switch (mode) {
			case 501:
				main.findViewById(LayoutIds.faceTrackOption1).setSelected(enabled);
				break;
			case 502:
				main.findViewById(LayoutIds.faceTrackOption2).setSelected(enabled);
				break;
			case 503:
				main.findViewById(LayoutIds.faceTrackOption3).setSelected(enabled);
				break;
			case 504:
				main.findViewById(LayoutIds.faceTrackOption4).setSelected(enabled);
				break;
			default:
				break;
		}
	}

	/**
	 * The thumbnail is updated before the save, so it shows the picture even if writing fails. The
	 * file name carries the current millisecond time, which the sort in loadLastThumbnail uses to
	 * find the newest photo.
	 */
	static void onPictureTaken(Main main, Bitmap bitmap) {
		String path = AppStorage.getPhotoDir() + "fiebot_" + System.currentTimeMillis() + ".jpg";
		main.thumbnailView.setImageBitmap(bitmap);
		main.thumbnailView.setVisibility(View.VISIBLE);
		try {
			ImageFiles.saveBitmap(bitmap, path);
			// The media scan runs only after a successful save.
			CommonUtils.scanFiles(WFApp.getContext(), new String[]{path}, true);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The count fades from full to none while growing to twice its size around its centre, over
	 * 500 ms after a 100 ms delay.
	 */
	static void playCountdownAnimation(Main main, TextView countView, int count) {
		AnimationSet set = new AnimationSet(true);
		AlphaAnimation fade = new AlphaAnimation(1.0F, 0.0F);
		fade.setDuration(500L);
		fade.setStartOffset(100L);
		ScaleAnimation scale = new ScaleAnimation(1.0F, 2.0F, 1.0F, 2.0F,
				Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		scale.setDuration(500L);
		scale.setStartOffset(100L);
		set.addAnimation(fade);
		set.addAnimation(scale);
		// Fill after leaves the count faded out and doubled once the 600 ms are over. Starting the
		// next count's animation replaces this state.
		set.setFillBefore(false);
		set.setFillAfter(true);
		countView.startAnimation(set);
		// Only camera id 0 starts the beep threads, each with the torch blinker: a count above 3 or
		// of 1 or less with beepTask, 2 to 3 with doubleBeepTask. The other camera only plays sound 2.
		if (main.cameraView.getCameraId() == 0) {
			if (count > 3) {
				new Thread(main.beepTask).start();
				new Thread(main.cameraView.torchBlinker).start();
			} else if (count <= 1) {
				new Thread(main.beepTask).start();
				new Thread(main.cameraView.torchBlinker).start();
			} else {
				new Thread(main.doubleBeepTask).start();
				new Thread(main.cameraView.torchBlinker).start();
			}
		} else if (main.soundPlayer != null && !main.shutterSoundEnabled) {
			main.soundPlayer.play(2);
		}
	}

	/**
	 * Decodes the image to the pinch view's current size, then centres and fits the widget. It is
	 * turned to match the controls and selected, and the view is redrawn to show it.
	 */
	static void addPinchImage(Main main, String path) {
		Bitmap bitmap = main.imageLoader.loadScaledBitmap(path, new ImageSize(main.pinchView.getWidth(), main.pinchView.getHeight()));
		PinchWidget widget = new PinchWidget(bitmap);
		widget.setViewSize(main.pinchView.getWidth(), main.pinchView.getHeight());
		widget.centerInView();
		widget.fitToView();
		// Converts degrees to radians. Example: uiRotation 90 gives 90 * 3.1415927 / 180 = 1.5708.
		widget.setAngle(main.uiRotation * 3.1415927F / 180.0F);
		main.pinchView.addWidget(widget);
		widget.select();
		main.pinchView.invalidate();
	}

	/**
	 * The dialog cannot be dismissed by back or outside taps, so its OK button is the only way
	 * out. Nothing is shown once the activity is finishing.
	 */
	static void showAlert(Main main, String title, String message) {
		AlertDismissListener listener = new AlertDismissListener(main);
		AlertDialog.Builder builder = new AlertDialog.Builder(main);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(main.getString(StringIds.ok), listener);
		builder.setCancelable(false);
		if (!main.isFinishing()) {
			builder.show();
		}
	}

	/**
	 * One listener receives both the confirm and cancel presses, together with the retry flag. It
	 * is not cancellable and is skipped while finishing.
	 */
	static void showReconnectDialog(Main main, boolean retry) {
		ReconnectDialogListener listener = new ReconnectDialogListener(main, retry);
		AlertDialog.Builder builder = new AlertDialog.Builder(main);
		builder.setTitle(main.getString(StringIds.alertTitle));
		builder.setMessage(main.getString(StringIds.reconnectPrompt));
		builder.setPositiveButton(main.getString(StringIds.confirm), listener);
		builder.setNegativeButton(main.getString(StringIds.cancel), listener);
		builder.setCancelable(false);
		if (!main.isFinishing()) {
			builder.show();
		}
	}

	/**
	 * Each frame is written by FrameSaveTask on its own new thread, so the caller does not wait
	 * for the save.
	 */
	static void saveFrame(Main main, byte[] data) {
		new Thread(new FrameSaveTask(main, data)).start();
	}

	/**
	 * Starts the tracker's countdown for the given action. CountdownListener receives its
	 * progress, and this needs faceTracker to be non-null.
	 */
	static void performRemoteAction(Main main, int action) {
		main.faceTracker.startCountDown(action, new CountdownListener(main));
	}

	/**
	 * Has a single confirm button and the same finishing check as the other dialogs.
	 */
	static void showReconnectNotice(Main main, boolean retry) {
		ReconnectNoticeListener listener = new ReconnectNoticeListener(main, retry);
		AlertDialog.Builder builder = new AlertDialog.Builder(main);
		builder.setTitle(main.getString(StringIds.alertTitle));
		builder.setMessage(main.getString(StringIds.reconnectNotice));
		builder.setPositiveButton(main.getString(StringIds.confirm), listener);
		builder.setCancelable(false);
		if (!main.isFinishing()) {
			builder.show();
		}
	}

	static void setTrackingEnabled(Main main, boolean enabled) {
		if (enabled) {
			main.deviceManager.enableTracking();
		} else {
			main.deviceManager.disableTracking();
		}
	}

	/**
	 * Clears both mode buttons first. For type 10, tapping while capture runs stops it, and
	 * selects again only if the stopped capture had a different orientation, so a second tap on
	 * the same mode turns it off. Type 20 works the same way but only at uiRotation 0 or 180; at
	 * 90 or 270 it shows the rotation warning instead. Other types only clear the selection.
	 */
	static void selectPanoramaMode(Main main, int type) {
		if (main.findViewById(LayoutIds.panoramaFirstMode) != null) {
			main.findViewById(LayoutIds.panoramaFirstMode).setSelected(false);
		}
		if (main.findViewById(LayoutIds.panoramaSecondMode) != null) {
			main.findViewById(LayoutIds.panoramaSecondMode).setSelected(false);
		}
		if (type == 10) {
			if (main.panoramaController.isRunning()) {
				main.stopPanorama();
				if (main.panoramaController.getOrientation() != type) {
					main.selectMode(main.findViewById(LayoutIds.panoramaFirstMode), type);
				}
			} else {
				main.selectMode(main.findViewById(LayoutIds.panoramaFirstMode), type);
			}
		} else if (type == 20) {
			if (main.uiRotation != 90 && main.uiRotation != 270) {
				if (main.panoramaController.isRunning()) {
					main.stopPanorama();
					if (main.panoramaController.getOrientation() == type) {
						return;
					}
				}
				main.selectMode(main.findViewById(LayoutIds.panoramaSecondMode), type);
			} else {
				main.showMessage(main.getString(StringIds.noticeTitle), main.getString(StringIds.rotationWarning), -1);
			}
		}
	}

	/**
	 * Like reportDeviceEvent but with an empty label, and it also records 3007 and 3008, which
	 * that method ignores.
	 */
	static void reportDeviceCode(Main main, int code) {
		switch (code) {
			case 3001:
				main.trackEvent(StringIds.deviceEvent3001);
				break;
			case 3002:
				main.trackEvent(StringIds.deviceEvent3002);
				break;
			case 3003:
				main.trackEvent(StringIds.deviceEvent3003);
				break;
			case 3004:
				main.trackEvent(StringIds.deviceEvent3004);
				break;
			case 3005:
				main.trackEvent(StringIds.deviceEvent3005);
				break;
			case 3006:
				main.trackEvent(StringIds.deviceEvent3006);
				break;
			case 3007:
				main.trackEvent(StringIds.deviceEvent3007);
				break;
			case 3008:
				main.trackEvent(StringIds.deviceEvent3008);
				break;
			case 3009:
				main.trackEvent(StringIds.deviceEvent3009);
				break;
			case 3016:
				main.trackEvent(StringIds.deviceEvent3016);
				break;
			default:
				break;
		}
	}

	static DockCallback createDockCallback(Main main) {
		return new MainDockCallback(main);
	}

	/**
	 * Paints the flash view with black at alpha CC, which is 204 of 255 or about 80 percent. It
	 * then fades the view out over 300 ms once, and FlashAnimationListener receives the
	 * animation's events.
	 */
	static void showFlash(Main main) {
		ImageView flashView = (ImageView) main.findViewById(LayoutIds.flashView);
		flashView.setBackgroundColor(Color.parseColor("#CC000000"));
		Animation animation = new AlphaAnimation(1.0F, 0.0F);
		animation.setDuration(300L);
		animation.setRepeatCount(0);
		animation.setAnimationListener(new FlashAnimationListener(main, flashView));
		flashView.startAnimation(animation);
	}
}
