package com.galnovio.resource;

import com.galnovio.R;

public final class ResIds {
	public static final int DEFAULT_AVATAR = R.drawable.default_avatar;
}
