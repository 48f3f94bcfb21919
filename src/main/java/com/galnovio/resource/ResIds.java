package com.galnovio.resource;

import com.galnovio.R;

public final class ResIds {
	public static final int DEFAULT_AVATAR = R.drawable.default_avatar;
	public static final int pullHeaderArrow = R.drawable.pull_header_arrow;
	public static final int pullFooterArrow = R.drawable.pull_footer_arrow;
}
