/*
 * Collects the view ids the book screens look up. Each field is named as its id in the layouts and
 * holds that R.id value. An id only finds a view inside a layout that declares it; looking it up
 * in another view tree returns null. Groups follow the screens: title and bottom bars first, then
 * the edit panel, then the poster layers and effect bar.
 */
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
	/**
	 * R.id.title_layout is also reached as ViewIds.titleLayout; both fields hold the one id.
	 */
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
	public static final int edit_panel = R.id.edit_panel;
	public static final int panel_mask = R.id.panel_mask;
	/**
	 * Each tab, font and color, has an icon id and a text id.
	 */
	public static final int font_tab_icon = R.id.font_tab_icon;
	public static final int font_tab_text = R.id.font_tab_text;
	public static final int color_tab_icon = R.id.color_tab_icon;
	public static final int color_tab_text = R.id.color_tab_text;
	public static final int edit_bar = R.id.edit_bar;
	public static final int font_tab = R.id.font_tab;
	public static final int color_tab = R.id.color_tab;
	public static final int font_list = R.id.font_list;
	public static final int color_panel = R.id.color_panel;
	public static final int color_grid = R.id.color_grid;
	/**
	 * From here on, the ids belong to the poster's layered views and its effect bar.
	 */
	public static final int snapshot_image = R.id.snapshot_image;
	public static final int poster_layout = R.id.poster_layout;
	public static final int placeholder_layout = R.id.placeholder_layout;
	public static final int text_layout = R.id.text_layout;
	public static final int text_animation_layout = R.id.text_animation_layout;
	public static final int picture_layout = R.id.picture_layout;
	public static final int background_image = R.id.background_image;
	public static final int foreground_image = R.id.foreground_image;
	public static final int multi_touch_view = R.id.multi_touch_view;
	public static final int effect_bar = R.id.effect_bar;
	public static final int effect_list = R.id.effect_list;
}
