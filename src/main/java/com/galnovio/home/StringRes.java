/*
 * Gives Java names to the home screen's string ids: its title, the press-again-to-exit notice and
 * one label for each menu entry. Each field simply holds the R.string value of the matching
 * resource.
 */
package com.galnovio.home;

import com.galnovio.R;

/** The home screen's texts and the names of its analytics events. */
public final class StringRes
{
	public static final int homeTitle = R.string.home_title;
	public static final int pressAgainToExit = R.string.press_again_to_exit;
	public static final int menuProfile = R.string.menu_profile;
	public static final int menuLogin = R.string.menu_login;
	public static final int menuExplore = R.string.menu_explore;
	public static final int menuPhoto = R.string.menu_photo;
	public static final int menuSetting = R.string.menu_setting;
	public static final int menuMyBooks = R.string.menu_my_books;
	public static final int menuPhotoCut = R.string.menu_photo_cut;
	public static final int menuEdit = R.string.menu_edit;
	public static final int menuMagazine = R.string.menu_magazine;
}
