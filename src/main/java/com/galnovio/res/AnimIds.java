package com.galnovio.res;

import com.galnovio.R;

/**
 * Animations of the album viewer's page hint.
 */
public final class AnimIds
{
	public static final int showAnim = R.anim.book_hint_show;
	public static final int hideAnim = R.anim.book_hint_hide;
}
