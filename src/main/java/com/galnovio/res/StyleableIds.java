package com.galnovio.res;

import com.galnovio.R;

/**
 * The autofit text attributes, under the names the code uses.
 */
public final class StyleableIds
{
	public static final int[] autofit = R.styleable.Autofit;
	public static final int autofitEnabled = R.styleable.Autofit_autofitEnabled;
	public static final int autofitMinTextSize = R.styleable.Autofit_autofitMinTextSize;
	public static final int autofitPrecision = R.styleable.Autofit_autofitPrecision;
}
