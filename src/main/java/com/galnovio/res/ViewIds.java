/*
 * View ids for the share dialog and its rows. titleLayout is the same id as IdRes.title_layout.
 */
package com.galnovio.res;

import com.galnovio.R;

public final class ViewIds {
	public static final int shareList = R.id.share_list;
	public static final int cancelButton = R.id.cancel_button;
	public static final int titleLayout = R.id.title_layout;
	public static final int itemIcon = R.id.item_icon;
	public static final int itemName = R.id.item_name;
}
