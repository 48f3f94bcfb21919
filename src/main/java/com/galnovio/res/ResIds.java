/*
 * Holds drawable ids. The first five are book_ drawables for the album viewer's placeholder,
 * arrows, hint and indicator. The rest are share_icon_ drawables, one per share target, matching
 * the share names in Strings one to one and in the same order.
 */
package com.galnovio.res;

import com.galnovio.R;

/**
 * Drawables of the album viewer.
 */
public final class ResIds
{
	public static final int placeholderImage = R.drawable.book_placeholder;
	public static final int prevIcon = R.drawable.book_prev;
	public static final int nextIcon = R.drawable.book_next;
	public static final int hintImage = R.drawable.book_hint;
	public static final int indicatorBackground = R.drawable.book_indicator;
	public static final int iconFacebook = R.drawable.share_icon_facebook;
	public static final int iconLine = R.drawable.share_icon_line;
	public static final int iconInstagram = R.drawable.share_icon_instagram;
	public static final int iconTwitter = R.drawable.share_icon_twitter;
	public static final int iconSina = R.drawable.share_icon_sina;
	public static final int iconQq = R.drawable.share_icon_qq;
	public static final int iconQzone = R.drawable.share_icon_qzone;
	public static final int iconWechat = R.drawable.share_icon_wechat;
	public static final int iconWechatGroup = R.drawable.share_icon_wechat_group;
}
