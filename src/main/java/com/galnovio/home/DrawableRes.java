package com.galnovio.home;

import com.galnovio.R;

/** The home screen's pictures. */
public final class DrawableRes
{
	public static final int defaultAvatar = R.drawable.default_avatar;
}
