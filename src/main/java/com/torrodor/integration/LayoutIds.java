/*
 * Holds view ids as plain ints taken from R.id, so listeners compare view.getId() and call
 * findViewById through one set of names. The first fifteen fields keep the R.id name; later ones
 * are camelCase, and some rename it, e.g. deviceIcon is R.id.device_icon and itemText is
 * R.id.item_text.
 */
package com.torrodor.integration;

import com.galnovio.R;

/**
 * View ids (not layouts) of the FieBot screens, as aliases of the generated R.
 */
public final class LayoutIds {
	public static final int dock_image = R.id.dock_image;
	public static final int remote_image = R.id.remote_image;
	public static final int connect_button = R.id.connect_button;
	public static final int tip_text = R.id.tip_text;
	public static final int help_text = R.id.help_text;
	public static final int back_button = R.id.back_button;
	public static final int status_text = R.id.status_text;
	public static final int progress_bar = R.id.progress_bar;
	public static final int dock_list = R.id.dock_list;
	public static final int remote_list = R.id.remote_list;
	public static final int purchase_tip_text = R.id.purchase_tip_text;
	public static final int purchase_light_1 = R.id.purchase_light_1;
	public static final int purchase_light_2 = R.id.purchase_light_2;
	public static final int purchase_light_3 = R.id.purchase_light_3;
	public static final int purchase_button = R.id.purchase_button;
	public static final int deviceIcon = R.id.device_icon;
	public static final int deviceName = R.id.device_name;
	public static final int deviceProgress = R.id.device_progress;
	public static final int deviceStatus = R.id.device_status;
	public static final int itemText = R.id.item_text;
	public static final int cameraView = R.id.cameraView;
	public static final int leftPanel = R.id.leftPanel;
	public static final int captureButton = R.id.captureButton;
	public static final int modeButton = R.id.modeButton;
	public static final int thumbnailView = R.id.thumbnailView;
	public static final int rightPanel = R.id.rightPanel;
	/**
	 * MenuClickListener returns early for panoramaButton and settingButton; for
	 * faceTrackingButton, funButton and videoButton it first empties toolPanel and deselects the
	 * buttons.
	 */
	public static final int panoramaButton = R.id.panoramaButton;
	public static final int faceTrackingButton = R.id.faceTrackingButton;
	public static final int funButton = R.id.funButton;
	public static final int videoButton = R.id.videoButton;
	public static final int settingButton = R.id.settingButton;
	public static final int toolPanel = R.id.toolPanel;
	public static final int hintView = R.id.hintView;
	public static final int timerLayout = R.id.timerLayout;
	public static final int pageButton = R.id.pageButton;
	public static final int timerText = R.id.timerText;
	public static final int recordButton = R.id.recordButton;
	public static final int overlayLayout = R.id.overlayLayout;
	public static final int pinchView = R.id.pinchView;
	/**
	 * StickerLayerClickListener checks listToggleButton and filterToggleButton; a click on any
	 * other view it is set on does nothing.
	 */
	public static final int listToggleButton = R.id.listToggleButton;
	public static final int bottomPanel = R.id.bottomPanel;
	public static final int filterToggleButton = R.id.filterToggleButton;
	public static final int filterList = R.id.filterList;
	public static final int flashView = R.id.flashView;
	/**
	 * MainSetup.apply attaches a CaptureClickListener here, so this id must be in the content view
	 * by then, or findViewById returns null and the call throws.
	 */
	public static final int delayedClickView = R.id.delayedClickView;
	public static final int faceView = R.id.faceView;
	public static final int faceLabel = R.id.faceLabel;
	public static final int faceImage = R.id.faceImage;
	public static final int hintText = R.id.hintText;
	public static final int hintSubText = R.id.hintSubText;
	public static final int hintContent = R.id.hintContent;
	public static final int faceTrackOption1 = R.id.faceTrackOption1;
	public static final int faceTrackOption2 = R.id.faceTrackOption2;
	public static final int faceTrackOption3 = R.id.faceTrackOption3;
	public static final int faceTrackOption4 = R.id.faceTrackOption4;
	/**
	 * FunPanelClickListener passes 10 for the first and 20 for the second; funPanelOption closes
	 * the panel and shows the overlay layout.
	 */
	public static final int panoramaFirstMode = R.id.panoramaFirstMode;
	public static final int panoramaSecondMode = R.id.panoramaSecondMode;
	public static final int funPanelOption = R.id.funPanelOption;
	/**
	 * VideoPanelClickListener tests only videoOptionFirst, so every other id it receives,
	 * videoOptionSecond included, records in mode 2.
	 */
	public static final int videoOptionFirst = R.id.videoOptionFirst;
	public static final int videoOptionSecond = R.id.videoOptionSecond;
	/**
	 * Setting.onCreate casts this view to ImageView; a different view type here throws
	 * ClassCastException.
	 */
	public static final int shutterSoundToggle = R.id.shutterSoundToggle;
	public static final int settingClose = R.id.settingClose;
	/**
	 * Each of these rows gets its own listener in Setting.onCreate.
	 */
	public static final int settingPictureQuality = R.id.settingPictureQuality;
	public static final int settingVideoQuality = R.id.settingVideoQuality;
	public static final int settingCountdownFace = R.id.settingCountdownFace;
	public static final int settingCountdownRemote = R.id.settingCountdownRemote;
	public static final int settingExposure = R.id.settingExposure;
	public static final int detailClose = R.id.detailClose;
	/**
	 * SettingDetail.onCreate casts detailList to ListView before setting its adapter.
	 */
	public static final int detailList = R.id.detailList;
}
