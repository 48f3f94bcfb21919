package com.torrodor.integration;

/**
 * Fixed color resource id. It must stay equal to the built resource id.
 */
public final class ResourceMenuIds {
	public static final int menuId = 0x7f0a0026;
}
