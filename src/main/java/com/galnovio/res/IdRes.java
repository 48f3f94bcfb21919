package com.galnovio.res;

import com.galnovio.R;

/**
 * View ids of the book screens.
 */
public final class IdRes
{
	public static final int title_bar = R.id.title_bar;
	public static final int bottom_bar = R.id.bottom_bar;
	public static final int overlay = R.id.overlay;
	public static final int title_layout = R.id.title_layout;
	public static final int bottom_layout = R.id.bottom_layout;
	public static final int cover = R.id.cover;
	public static final int unread_badge = R.id.unread_badge;
	public static final int menu_button = R.id.menu_button;
	public static final int print_button = R.id.print_button;
	public static final int camera_button = R.id.camera_button;
	public static final int magazine_button = R.id.magazine_button;
	public static final int collapse_button = R.id.collapse_button;
	public static final int browse_button = R.id.browse_button;
	public static final int message_button = R.id.message_button;
	public static final int switch_button = R.id.switch_button;
	public static final int book_view = R.id.book_view;
}
