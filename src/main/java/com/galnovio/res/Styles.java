/*
 * Style id for the share dialog.
 */
package com.galnovio.res;

import com.galnovio.R;

public final class Styles {
	public static final int shareDialog = R.style.ShareDialog;
}
