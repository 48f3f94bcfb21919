package com.galnovio.res;

import com.galnovio.R;

/**
 * Raw resources: the face models that the edit screen installs for the face library.
 */
public final class Raw
{
	public static final int stasmModelFirst = R.raw.stasm_model_first;
	public static final int stasmModelSecond = R.raw.stasm_model_second;
	public static final int stasmModelThird = R.raw.stasm_model_third;
}
