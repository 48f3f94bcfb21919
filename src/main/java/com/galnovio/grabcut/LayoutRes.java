package com.galnovio.grabcut;

import com.galnovio.R;

/**
 * Layouts of the cut-out screen.
 */
public final class LayoutRes
{
	public static final int grabCutActivity = R.layout.grabcut_activity;
	public static final int grabCutActionBar = R.layout.grabcut_action_bar;
}
