/*
 * Gives the home screen's view ids short Java names. Each field holds the matching R.id value, so
 * a layout change that renames an id must be followed here. Ids cover the drawer, the menu
 * entries, the login hint, the event entry and the avatar.
 */
package com.galnovio.home;

import com.galnovio.R;

/** The home screen's views. */
public final class IdRes
{
	public static final int drawerLayout = R.id.drawer_layout;
	public static final int contentFrame = R.id.content_frame;
	public static final int closeButton = R.id.close_button;
	public static final int settingItem = R.id.setting_item;
	public static final int myBooksItem = R.id.my_books_item;
	public static final int exploreItem = R.id.explore_item;
	public static final int photoItem = R.id.photo_item;
	public static final int photoCutItem = R.id.photo_cut_item;
	public static final int editItem = R.id.edit_item;
	public static final int magazineItem = R.id.magazine_item;
	public static final int loginItem = R.id.login_item;
	public static final int loginHint = R.id.login_hint;
	public static final int eventDivider = R.id.event_divider;
	public static final int eventItem = R.id.event_item;
	public static final int avatar = R.id.avatar;
}
