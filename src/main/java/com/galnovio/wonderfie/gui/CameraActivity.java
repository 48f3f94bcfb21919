/*
 * Runs the camera screen: a live preview with a sticker overlay, a slide-up panel that lists saved
 * photos for use as stickers, and a shutter that hands the capture to the camera view. initViews
 * wires the buttons to onClick and sizes the bottom border from a 4:3 preview. It then configures
 * the camera view, calling setup before the display rotation, the countdown view and the callback
 * are applied. Choosing a photo from the panel replaces any sticker on the overlay with one that
 * is centred and fitted to it. The panel's list is reloaded from the photo directory each time the
 * panel opens and each time the history-refresh broadcast arrives. Preview and orientation
 * tracking start in onResume and stop in onPause.
 */
package com.galnovio.wonderfie.gui;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.torrodor.integration.DeviceInfo;
import com.galnovio.CameraR;
import com.galnovio.graphlibray.util.GraphUtils;
import com.galnovio.graphlibray.view.CameraView;
import com.galnovio.graphlibray.view.MyImageView;
import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.list.adapter.PhotoListAdapter;
import com.galnovio.wonderfie.settings.Prefs;
import com.galnovio.wonderfie.util.AppStorage;
import com.galnovio.wonderfie.util.CommonUtils;
import com.galnovio.wonderfie.util.ImageLoader;
import com.galnovio.wonderfie.util.ScreenUtil;
import com.galnovio.wonderfie.photo.PhotoCache;
import com.galnovio.wonderfie.photo.gui.PhotoActivity;
import com.galnovio.wonderfie.source.star.StarListActivity;
import com.galnovio.wonderfie.view.horizontallist.AdapterView;
import com.galnovio.wonderfie.view.horizontallist.HListView;
import com.galnovio.wonderfie.view.horizontallist.OnItemClickListener;
import com.galnovio.wonderfie.view.multiview.MultiTouchView;
import com.galnovio.wonderfie.view.multiview.PinchWidget;
import com.galnovio.wonderfie.view.rotateimageview.RotateImageView;

/**
 * GUI:相机
 * 
 */
public class CameraActivity extends BaseActivity implements View.OnClickListener,
	OnItemClickListener {
	CameraView cameraView;
	LinearLayout modeBar;
	MultiTouchView stickerView;
	MyImageView shutterButton;
	RotateImageView rotateButton;
	RotateImageView stylesButton;
	RotateImageView closeButton;
	RotateImageView historyButton;
	TextView hintText;
	private LinearLayout starButton;
	private LinearLayout stylePanel; 
	private HListView styleList;
	private MyImageView hidePanelButton;
	/**
	 * Created lazily by the first refreshStyles call; while it is null, a list click only closes
	 * the panel.
	 */
	private PhotoListAdapter styleAdapter;
	private ImageLoader imageLoader;
	int screenWidth;
	/**
	 * Preview height in pixels for a 4:3 preview that fills the screen width.
	 */
	int previewHeight;
	private int screenHeight;
	/**
	 * 90 on landscape devices, otherwise 0; it is re-applied to the camera view at setup and after
	 * every camera switch.
	 */
	int rotation = 0; // LandscapeView
	String useFor = "Edit"; 
	boolean isLandscapeDevice;
	private boolean hasFlash;
	private OrientationEventListener orientationListener;

	@Override
	protected final int getLayoutId() {
		return CameraR.layout.activity_camera;
	}

	@Override
	protected final String getPageName() {
		return getString(CameraR.string.camera_page);
	}

	@Override
	protected final void registerActions(IntentFilter intentFilter) {
		// Must be the same string that onBroadcastReceived compares against, or the history
		// refresh never reaches refreshStyles.
		addAction("com.galnovio.wonderfie.action.history.refresh", intentFilter);
	}

	@Override
	protected final void onBroadcastReceived(Intent intent) {
		String action = intent.getAction();
		if ("com.galnovio.wonderfie.action.history.refresh".equals(action)) {
			refreshStyles();
		}
	}

	@Override
	protected final void initViews(Bundle savedInstanceState) {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().getAttributes().screenBrightness = 1.0f;

		imageLoader = new ImageLoader();

		// getString returns null when the extras or the key are absent, so the isEmpty check below
		// covers both a missing and a blank value.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			useFor = extras.getString("UseFor");
		}
		if (TextUtils.isEmpty(useFor)) {
			useFor = "Edit";
		}

		isLandscapeDevice = ScreenUtil.isLandscapeDevice();
		if (isLandscapeDevice) {
			rotation = 90;
		}

		cameraView = (CameraView) findViewById(CameraR.id.camera_view);

		modeBar = (LinearLayout) findViewById(CameraR.id.mode_bar);

		/**
		 * Select a sticker
		 */
		int iconSize = CommonUtils.dpToPx(this, 25);
		// Both handle icons are decoded at 25 dp square, and the same size is passed to the
		// sticker view so hit areas match the drawn icons.
		Bitmap deleteIcon = imageLoader.loadScaledBitmap(CameraR.drawable.sticker_delete, new ImageSize(iconSize, iconSize));
		Bitmap scaleIcon = imageLoader.loadScaledBitmap(CameraR.drawable.sticker_scale, new ImageSize(iconSize, iconSize));
		stickerView = (MultiTouchView) findViewById(CameraR.id.sticker_view);
		stickerView.setDeleteIcon(deleteIcon, iconSize, iconSize);
		stickerView.setScaleIcon(scaleIcon, iconSize, iconSize);
		stickerView.setCallback(new TouchCallback(this));

		shutterButton = (MyImageView) findViewById(CameraR.id.shutter_button);
		shutterButton.setOnClickListener(this);

		stylesButton = (RotateImageView) findViewById(CameraR.id.styles_button);
		stylesButton.setOnClickListener(this);

		closeButton = (RotateImageView) findViewById(CameraR.id.close_button);
		closeButton.setOnClickListener(this);

		historyButton = (RotateImageView) findViewById(CameraR.id.history_button);
		historyButton.setOnClickListener(this);

		rotateButton = (RotateImageView) findViewById(CameraR.id.rotate_button);
		rotateButton.setOnClickListener(this);

		stylePanel = (LinearLayout) findViewById(CameraR.id.bottom_panel);
		stylePanel.setOnClickListener(this); 

		hidePanelButton = (MyImageView) findViewById(CameraR.id.hide_panel_button);
		hidePanelButton.setOnClickListener(this);

		starButton = (LinearLayout) findViewById(CameraR.id.star_button);
		starButton.setOnClickListener(this);

		styleList = (HListView) findViewById(CameraR.id.style_list);
		styleList.setOnItemClickListener(this);

		hintText = (TextView) findViewById(CameraR.id.hint_text);
		// The hint text doubles as the countdown display. The size is in DIP; only the size and
		// alpha differ per manufacturer, and the software layer is set for Oppo alone.
		if (DeviceInfo.manufacturer.equalsIgnoreCase("Lenovo")) {
			hintText.setAlpha(0.9f);
			hintText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 250);
		} else if (DeviceInfo.manufacturer.equalsIgnoreCase("Oppo")) {
			hintText.setAlpha(0.7f);
			hintText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 150);
			hintText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		} else {
			hintText.setAlpha(0.7f);
			hintText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 200);
		}
		hintText.getPaint().setFakeBoldText(true); 

		// Enabled here for the first start and again in onResume, because onPause disables it.
		orientationListener = new OrientationListener(this, this);
		orientationListener.enable();

		screenWidth = ScreenUtil.getScreenWidth(this);
		screenHeight = GraphUtils.getScreenHeight(this);
		// Example: a width of 1080 px gives a preview of 1440 px; with a screen height of 1920 px
		// and 45 dp equal to 135 px, the border is 1920 - 1440 - 135 = 345 px.
		previewHeight = (int) (screenWidth * (4.0f / 3.0f));
		int panelHeight = screenHeight - previewHeight
			- CommonUtils.dpToPx(this, 45);
		View borderView = findViewById(CameraR.id.border_view);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) borderView
			.getLayoutParams();
		params.height = panelHeight;
		borderView.setLayoutParams(params);

		hasFlash = cameraView.hasFlash();

		if (Prefs.isSoundEnabled()) {
			cameraView.setShutterSound(CameraR.raw.shutter_sound);
		}

		cameraView.setFocusDrawable(CameraR.drawable.camera_focus);
		// The height is passed first and the width second.
		cameraView.setScreenSize(ScreenUtil.getScreenHeight(this),
			ScreenUtil.getScreenWidth(this));
		cameraView.setup();
		cameraView.setDisplayRotation(rotation);
		cameraView.setCountdownView(hintText);
		cameraView.setTimerSound(CameraR.raw.timer_sound);
		// Online features are switched off once at setup when no network is available; a later
		// change in connectivity is not picked up here.
		if (!ScreenUtil.isNetworkAvailable()) {
			cameraView.disableOnlineFeatures();
		}

		cameraView.setCameraCallback(new CameraCallback(this));
		// The camera-switch button is shown only on devices with more than one camera.
		if (Camera.getNumberOfCameras() < 2) {
			rotateButton.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, int position) {
		if (styleAdapter != null) {
			if (stickerView.getWidgetCount() > 0) {
				stickerView.clearWidgets();
			}
			String imagePath = styleAdapter.getPath(position);
			Bitmap bitmap = imageLoader.loadBitmap(imagePath);
			PinchWidget pinchObject = new PinchWidget(bitmap);
			pinchObject.setViewSize(stickerView.getWidth(),
				stickerView.getHeight());
			pinchObject.centerInView();
			pinchObject.fitToView();
			pinchObject.setPath(imagePath);
			stickerView.addWidget(pinchObject);
			pinchObject.select();
			stickerView.invalidate();
			cameraView.onStickerAdded();
		}
		hideStylePanel();
	}

	@Override
	public void onClick(View view) {
		// The clicked view is disabled while its action runs and re-enabled before the shutter
		// branch, which then disables the shutter itself until the capture flow changes it again.
		view.setClickable(false);
		final int id = view.getId();
		if (id == CameraR.id.close_button) {
			finish();
		} else if (id == CameraR.id.rotate_button) {
			cameraView.switchCamera();
			// Switching cameras may reset the display rotation, so the stored value is applied
			// again.
			cameraView.setDisplayRotation(rotation);
		} else if (id == CameraR.id.history_button) {
			trackEvent(CameraR.string.history_event);
			showHistory();
		} else if (id == CameraR.id.styles_button) {
			// The list is reloaded before the panel is shown, so it reflects the current contents
			// of the photo directory.
			refreshStyles();
			stylePanel.setVisibility(View.VISIBLE);
			Animation animation = AnimationUtils.loadAnimation(this,
				CameraR.anim.slide_in_bottom);
			stylePanel.startAnimation(animation);
		} else if (id == CameraR.id.hide_panel_button) {
			hideStylePanel();
		} else if (id == CameraR.id.star_button) {
			openActivity(StarListActivity.class);
		}
		view.setClickable(true);
		if (id == CameraR.id.shutter_button) {
			// The event label records whether the front or the back camera was active at the
			// moment of capture.
			trackEventWithLabel(CameraR.string.shutter_event,
				(cameraView.isFrontCamera()) ? "frontCamera" : "backCamera");
			WFApp.getInstance().showProgress(this, "", true);
			shutterButton.setClickable(false);
			cameraView.takePicture();
		}
	}

	private void refreshStyles() {
		// The 70 dp size is given to the adapter once, at creation; later calls reuse it, reload
		// the photo list and set the adapter on the list again.
		if (styleAdapter == null) {
			styleAdapter = new PhotoListAdapter(this,
				CommonUtils.dpToPx(this, 70));
		}
		styleAdapter.setData(PhotoCache
			.loadPhotos(AppStorage.getPhotoDir()));
		styleList.setAdapter(styleAdapter);
	}

	/** The photos made before. */
	private void showHistory() {
		openActivity(PhotoActivity.class);
	}

	private void hideStylePanel() {
		// Visibility is set to GONE before the slide-out animation starts, so the view is already
		// hidden in layout while the animation plays.
		stylePanel.setVisibility(View.GONE);
		Animation animation = AnimationUtils.loadAnimation(this,
			CameraR.anim.slide_out_bottom);
		stylePanel.startAnimation(animation);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The preview is restarted on every return to the foreground and stopped in onPause.
		if (cameraView != null) {
			cameraView.startPreview();
		}
		if (orientationListener != null) {
			orientationListener.enable();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (cameraView != null) {
			cameraView.stopPreview();
		}
		if (orientationListener != null) {
			orientationListener.disable();
		}
	}
}
