/*
 * Flat aliases of R.drawable entries under shorter names, each an id for setImageResource or
 * getDrawable.
 */
package com.galnovio.grabcut;

import com.galnovio.R;

/**
 * Pictures of the cut-out screen.
 */
public final class DrawableRes
{
	/**
	 * Enabled and disabled pictures come in pairs, one pair for undo and one for redo.
	 */
	public static final int undoEnabled = R.drawable.grabcut_undo_enabled;
	public static final int undoDisabled = R.drawable.grabcut_undo_disabled;
	public static final int redoEnabled = R.drawable.grabcut_redo_enabled;
	public static final int redoDisabled = R.drawable.grabcut_redo_disabled;
	public static final int seekBarProgress = R.drawable.grabcut_seekbar_progress;
	public static final int seekBarThumb = R.drawable.grabcut_seekbar_thumb;
	public static final int grabCutTip = R.drawable.grabcut_tip_picture;
	public static final int curveTip = R.drawable.grabcut_curve_tip_picture;
}
