/*
 * Drawable ids of the download button and the notification icon.
 */
package com.galnovio.res;

import com.galnovio.R;

public final class Drawables {
	public static final int downloadButton = R.drawable.download_button;
	public static final int notificationIcon = R.drawable.notification_icon;
}
