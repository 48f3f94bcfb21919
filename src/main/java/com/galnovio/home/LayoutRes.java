/*
 * Layout ids of the home activity and its menu.
 */
package com.galnovio.home;

import com.galnovio.R;

/** The home screen's layouts. */
public final class LayoutRes
{
	public static final int homeActivity = R.layout.home_activity;
	public static final int homeMenu = R.layout.home_menu;
}
