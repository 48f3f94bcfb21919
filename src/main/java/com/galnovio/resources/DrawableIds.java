/*
 * Holds a single integer constant, drawableResId, as a static field.
 */
package com.galnovio.resources;

public final class DrawableIds {
    public static final int drawableResId = 2130837968;
}
