package com.galnovio.res;

import com.galnovio.R;

/**
 * Messages of the album viewer.
 */
public final class StringIds
{
	public static final int enabledMessage = R.string.book_effect_on;
	public static final int disabledMessage = R.string.book_effect_off;
}
