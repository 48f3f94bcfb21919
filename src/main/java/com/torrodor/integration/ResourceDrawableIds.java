package com.torrodor.integration;

/**
 * Fixed raw (sound) resource ids. They must stay equal to the built resource ids.
 */
public final class ResourceDrawableIds {
	public static final int beepSound = 0x7f060000;
	public static final int shutterSound = 0x7f060002;
}
