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
}
