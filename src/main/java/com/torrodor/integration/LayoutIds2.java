package com.torrodor.integration;

import com.galnovio.R;

/**
 * Layouts of the FieBot screens, as aliases of the generated R.
 */
public final class LayoutIds2 {
	public static final int device_main = R.layout.device_main;
	public static final int device_list = R.layout.device_list;
	public static final int purchase_tip = R.layout.purchase_tip;
	public static final int deviceItem = R.layout.device_item;
	public static final int textItem = R.layout.text_item;
}
