/*
 * Groups four integer constants, one per named button, as static fields read elsewhere.
 */
package com.galnovio.resources;

public final class ButtonIds {
    
    public static final int primaryButtonId = 2131427759;
    public static final int secondaryButtonId = 2131427356;
    public static final int tertiaryButtonId = 2131427358;
    public static final int quaternaryButtonId = 2131427357;
}
