/*
 * Drawable ids for the default avatar, the pull header and footer arrows, and the parts of a
 * switch: track mask, checked and unchecked tracks, frame and thumb. DEFAULT_AVATAR is the same
 * drawable as home.DrawableRes.defaultAvatar.
 */
package com.galnovio.resource;

import com.galnovio.R;

public final class ResIds {
	public static final int DEFAULT_AVATAR = R.drawable.default_avatar;
	public static final int pullHeaderArrow = R.drawable.pull_header_arrow;
	public static final int pullFooterArrow = R.drawable.pull_footer_arrow;
	public static final int switchTrackMask = R.drawable.switch_track_mask;
	public static final int switchCheckedTrack = R.drawable.switch_checked_track;
	public static final int switchUncheckedTrack = R.drawable.switch_unchecked_track;
	public static final int switchFrame = R.drawable.switch_frame;
	public static final int switchThumb = R.drawable.switch_thumb;
}
