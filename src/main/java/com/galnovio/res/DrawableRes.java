/*
 * Maps drawable ids to the template editor's names. Most fields drop a mag_ prefix from the
 * resource name. The two widget icons point at fiebot_pinch_ drawables, so a field name does not
 * always lead to its file.
 */
package com.galnovio.res;

import com.galnovio.R;

/**
 * Pictures of the template editor, under the names the code uses.
 */
public final class DrawableRes
{
	public static final int placeholder_background = R.drawable.mag_placeholder_background;
	public static final int text_background = R.drawable.mag_text_background;
	public static final int text_highlight = R.drawable.mag_text_highlight;
	public static final int ic_font_normal = R.drawable.mag_ic_font_normal;
	public static final int ic_font_selected = R.drawable.mag_ic_font_selected;
	public static final int ic_color_normal = R.drawable.mag_ic_color_normal;
	public static final int ic_color_selected = R.drawable.mag_ic_color_selected;
	public static final int ic_clear_text = R.drawable.mag_ic_clear_text;
	public static final int ic_widget_delete = R.drawable.fiebot_pinch_delete;
	public static final int ic_widget_scale = R.drawable.fiebot_pinch_scale;
}
