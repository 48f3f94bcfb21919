/*
 * String ids for generic error texts and for the two notices that the book effect was switched on
 * or off.
 */
package com.galnovio.res;

import com.galnovio.R;

public final class StringIds {
	public static final int defaultError = R.string.default_error;
	public static final int networkError = R.string.network_error;
	public static final int operationFailed = R.string.operation_failed;
	public static final int enabledMessage = R.string.book_effect_on;
	public static final int disabledMessage = R.string.book_effect_off;
}
