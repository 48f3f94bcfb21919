/*
 * Holds one fixed integer resource id constant.
 */
package com.torrodor.integration;

public final class ResourceIntegerIds {
	public static final int integerId = 0x7f090017;
}
