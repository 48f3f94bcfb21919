/*
 * Flat aliases of R.color entries; each field is an id, so resolve it with getColor.
 */
package com.galnovio.grabcut;

import com.galnovio.R;

/**
 * Colours of the cut-out screen.
 */
public final class ColorRes
{
	public static final int toolText = R.color.grabcut_tool_text;
	public static final int toolTextActive = R.color.grabcut_tool_active;
	public static final int tipText = R.color.grabcut_tip_text;
}
