/*
 * Holds two integer constants, one for the main entry and one for preview.
 */
package com.galnovio.resources;

public final class LayoutIds {
    public static final int layoutMainId = 2130903041;
    public static final int layoutPreviewId = 2130903042;
}
