package com.c.a.util;

import com.imageloader.lib.core.model.ViewScaleType;

/**
 * The sampling rule of each ViewScaleType, indexed by the type less one: 1 fits inside, 2 crops.
 */
final class ScaleTypeMapping {
	static final int[] mapping = new int[2];

	static {
		mapping[ViewScaleType.FIT_INSIDE - 1] = 1;
		mapping[ViewScaleType.CROP - 1] = 2;
	}
}
