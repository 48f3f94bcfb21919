/*
 * Holds three integer constants for margin, padding and text entries.
 */
package com.galnovio.resources;

public final class DimenIds {
    public static final int dimenMarginId = 2131165293;
    public static final int dimenPaddingId = 2131165753;
    public static final int dimenTextId = 2131165349;
}
