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
}
