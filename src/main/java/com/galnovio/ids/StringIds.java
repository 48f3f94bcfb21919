/*
 * Holds one integer constant, stringResId, for use elsewhere in the program.
 */
package com.galnovio.ids;

public final class StringIds {
    public static final int stringResId = 2131558414;
}
