/*
 * Layout resource ids for setContentView, copied from R.layout; several are renamed, e.g.
 * mainLayout is R.layout.fiebot_main.
 */
package com.torrodor.integration;

import com.galnovio.R;

/**
 * Layouts of the FieBot screens, as aliases of the generated R.
 */
public final class LayoutIds2 {
	public static final int device_main = R.layout.device_main;
	public static final int device_list = R.layout.device_list;
	public static final int purchase_tip = R.layout.purchase_tip;
	public static final int deviceItem = R.layout.device_item;
	public static final int textItem = R.layout.text_item;
	public static final int mainLayout = R.layout.fiebot_main;
	public static final int faceOverlay = R.layout.fiebot_face_overlay;
	public static final int rotationHint = R.layout.fiebot_rotation_hint;
	public static final int faceTrackingPanel = R.layout.fiebot_face_tracking_panel;
	public static final int funPanel = R.layout.fiebot_fun_panel;
	public static final int videoPanel = R.layout.fiebot_video_panel;
	/**
	 * Setting.onCreate loads setting and SettingDetail.onCreate loads settingDetail; both then
	 * look up LayoutIds ids that must exist in these layouts.
	 */
	public static final int setting = R.layout.fiebot_setting;
	public static final int settingDetail = R.layout.fiebot_setting_detail;
}
