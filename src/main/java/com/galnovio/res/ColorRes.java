package com.galnovio.res;

import com.galnovio.R;

/**
 * Colours of the template editor, under the names the code uses.
 */
public final class ColorRes
{
	public static final int tab_text_normal = R.color.mag_tab_text_normal;
	public static final int tab_text_selected = R.color.mag_tab_text_selected;
}
