package com.imageloader.lib.core.model;

/**
 * How a picture fills its view: whole inside it, or cropped to cover it.
 */
public final class ViewScaleType {
	public static final int FIT_INSIDE = 1;
	public static final int CROP = 2;
}
