/*
 * Flat aliases of R.string entries for the cut-out screen, each an id for getString.
 */
package com.galnovio.grabcut;

import com.galnovio.R;

/**
 * Texts of the cut-out screen.
 */
public final class StringRes
{
	public static final int grabCutTitle = R.string.grabcut_title;
	public static final int grabCutTip = R.string.grabcut_tip;
	public static final int curveTip = R.string.grabcut_curve_tip;
	/**
	 * Reuses the file_not_found entry, the same one as CameraR.string.file_not_found.
	 */
	public static final int fileNotFound = R.string.file_not_found;
	public static final int sessionLost = R.string.grabcut_session_lost;
	public static final int grabCutFirstHint = R.string.grabcut_first_hint;
	public static final int grabCutSecondHint = R.string.grabcut_second_hint;
	public static final int grabCutHelp = R.string.grabcut_help;
}
