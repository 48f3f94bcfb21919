/*
 * Holds one integer constant, viewResId, shared through a static field.
 */
package com.galnovio.ids;

public final class ViewIds {
    public final static int viewResId = 2131361831;
}
