package com.galnovio.res;

import com.galnovio.R;

/**
 * Animations of the home cover, under the names the code uses.
 */
public final class AnimRes
{
	public static final int title_to_top = R.anim.title_to_top;
	public static final int bottom_to_bottom = R.anim.bottom_to_bottom;
	public static final int top_to_title = R.anim.top_to_title;
	public static final int bottom_to_bottom_dest = R.anim.bottom_to_bottom_dest;
	public static final int noise_show = R.anim.noise_show;
	public static final int noise_hide = R.anim.noise_hide;
}
