/*
 * Gives the screens short constant names for drawable resources of the generated R class, so code
 * refers to DrawableIds rather than to R directly.
 */
package com.torrodor.integration;

import com.galnovio.R;

/**
 * Drawables of the FieBot screens, as aliases of the generated R.
 */
public final class DrawableIds {
	public static final int dock_searching = R.drawable.dock_searching;
	public static final int remote_searching = R.drawable.remote_searching;
	public static final int dock_on = R.drawable.dock_on;
	public static final int remote_on = R.drawable.remote_on;
	public static final int dock_off = R.drawable.dock_off;
	/**
	 * dockConnected and remoteConnected reuse the same drawables as dock_on and remote_on, so
	 * replacing one of those images changes both names.
	 */
	public static final int dockConnected = R.drawable.dock_on;
	public static final int remoteConnected = R.drawable.remote_on;
	/**
	 * remoteDisconnected points at remote_off, which has no snake_case alias here.
	 */
	public static final int remoteDisconnected = R.drawable.remote_off;
	public static final int dock_list_icon = R.drawable.dock_list_icon;
	public static final int remote_list_icon = R.drawable.remote_list_icon;
	public static final int checkMark = R.drawable.check_mark;
	public static final int flashAutoIcon = R.drawable.fiebot_flash_auto;
	public static final int flashOnIcon = R.drawable.fiebot_flash_on;
	public static final int flashOffIcon = R.drawable.fiebot_flash_off;
	/**
	 * pinchStartIcon and pinchEndIcon map to the pinch delete and pinch scale images respectively.
	 */
	public static final int pinchStartIcon = R.drawable.fiebot_pinch_delete;
	public static final int pinchEndIcon = R.drawable.fiebot_pinch_scale;
	public static final int toggleOn = R.drawable.fiebot_toggle_on;
	public static final int toggleOff = R.drawable.fiebot_toggle_off;
}
