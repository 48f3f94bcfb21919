/*
 * String ids for the book screens: the all-tags label, one stat_ text per button, a load failure
 * text and the template editor's texts. Fields from hint_enter_text on drop the resource's mag_
 * prefix, so search for the full resource name.
 */
package com.galnovio.res;

import com.galnovio.R;

/**
 * String resources of the book screens, under the names the code uses.
 */
public final class StringRes
{
	public static final int allTags = R.string.all_tags;
	public static final int stat_magazine = R.string.stat_magazine;
	public static final int stat_print = R.string.stat_print;
	public static final int stat_camera = R.string.stat_camera;
	public static final int stat_browse = R.string.stat_browse;
	public static final int stat_switch = R.string.stat_switch;
	public static final int stat_message = R.string.stat_message;
	public static final int stat_gift = R.string.stat_gift;
	public static final int loadFailed = R.string.load_failed;
	public static final int hint_enter_text = R.string.mag_hint_enter_text;
	public static final int msg_template_missing = R.string.mag_template_missing;
	public static final int event_photo_edited = R.string.mag_event_photo_edited;
	public static final int event_photo_selected = R.string.mag_event_photo_selected;
	public static final int event_photo_filtered = R.string.mag_event_photo_filtered;
	public static final int event_photo_decorated = R.string.mag_event_photo_decorated;
}
