/*
 * Holds two fixed resource id constants, named for the panel in and out animations.
 */
package com.torrodor.integration;

public final class ResourceLayoutIds {
	public static final int panelInAnim = 0x7f040008;
	public static final int panelOutAnim = 0x7f04000a;
}
