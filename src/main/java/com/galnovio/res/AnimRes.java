/*
 * Holds the anim resource ids the code animates with. The first six fields keep their resource
 * names. From pageIn on, each field drops the resource's mag_ prefix, so search the resources for
 * mag_page_in and similar names, not for the field name.
 */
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
	public static final int pageIn = R.anim.mag_page_in;
	public static final int pageOut = R.anim.mag_page_out;
	public static final int pageInReverse = R.anim.mag_page_in_reverse;
	public static final int pageOutReverse = R.anim.mag_page_out_reverse;
	public static final int panel_slide_in = R.anim.mag_panel_slide_in;
	public static final int text_blink = R.anim.mag_text_blink;
}
