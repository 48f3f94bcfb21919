package com.torrodor.integration;

/**
 * Fixed drawable resource ids. They must stay equal to the built resource ids.
 */
public final class ResourceDrawableIds {
	public static final int drawableIdFirst = 0x7f060000;
	public static final int drawableIdSecond = 0x7f060002;
}
