/*
 * Layout ids of the share dialog and of one row in its list.
 */
package com.galnovio.res;

import com.galnovio.R;

public final class Layouts {
	public static final int shareDialog = R.layout.share_dialog;
	public static final int shareListItem = R.layout.share_list_item;
}
