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
	public static final int dockConnected = R.drawable.dock_on;
	public static final int remoteConnected = R.drawable.remote_on;
	public static final int remoteDisconnected = R.drawable.remote_off;
	public static final int dock_list_icon = R.drawable.dock_list_icon;
	public static final int remote_list_icon = R.drawable.remote_list_icon;
	public static final int checkMark = R.drawable.check_mark;
}
