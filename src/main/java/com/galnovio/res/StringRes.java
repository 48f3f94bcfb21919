package com.galnovio.res;

import com.galnovio.R;

/**
 * String resources of the book screens, under the names the code uses.
 */
public final class StringRes
{
	public static final int allTags = R.string.all_tags;
}
