/*
 * Groups the camera and crop screens' resource ids into nested classes named like R's own (layout,
 * id, string, drawable, raw, menu, color, anim), so code can write CameraR.id.camera_view where it
 * would write R.id.camera_view. Each field holds the same int as the R field of the same name.
 * Nothing here loads or checks a resource, so a field is only as valid as the R entry it copies.
 */
package com.galnovio;

/** The camera's and the crop screen's resources (aliases of R). */
public final class CameraR {
	/**
	 * Layout ids to pass to setContentView or an inflater.
	 */
	public static final class layout {
		public static final int activity_camera = R.layout.activity_camera;
		public static final int activity_crop = R.layout.activity_crop;
	}

	/**
	 * View ids for findViewById; an id finds a view only inside a layout that declares it, and the
	 * lookup returns null anywhere else.
	 */
	public static final class id {
		public static final int camera_view = R.id.camera_view;
		public static final int mode_bar = R.id.mode_bar;
		public static final int sticker_view = R.id.sticker_view;
		public static final int shutter_button = R.id.shutter_button;
		public static final int hide_panel_button = R.id.hide_panel_button;
		public static final int styles_button = R.id.styles_button;
		public static final int close_button = R.id.close_button;
		public static final int history_button = R.id.history_button;
		public static final int rotate_button = R.id.rotate_button;
		public static final int bottom_panel = R.id.bottom_panel;
		public static final int star_button = R.id.star_button;
		public static final int style_list = R.id.style_list;
		public static final int hint_text = R.id.hint_text;
		public static final int border_view = R.id.border_view;
		public static final int crop_view = R.id.crop_view;
		public static final int rotate_view = R.id.rotate_view;
		public static final int reset_button = R.id.reset_button;
		public static final int expand_button = R.id.expand_button;
		public static final int crop_toolbar = R.id.crop_toolbar;
		public static final int rotate_toolbar = R.id.rotate_toolbar;
		public static final int crop_free = R.id.crop_free;
		public static final int crop_1_1 = R.id.crop_1_1;
		public static final int crop_4_3 = R.id.crop_4_3;
		public static final int crop_3_4 = R.id.crop_3_4;
		public static final int crop_tab = R.id.crop_tab;
		public static final int rotate_tab = R.id.rotate_tab;
		public static final int rotate_left = R.id.rotate_left;
		public static final int rotate_right = R.id.rotate_right;
		public static final int flip_horizontal = R.id.flip_horizontal;
		public static final int flip_vertical = R.id.flip_vertical;
		public static final int action_done = R.id.action_done;
	}

	/**
	 * String ids, resolved with getString or handed straight to Toast.makeText, which takes an id.
	 */
	public static final class string {
		public static final int camera_page = R.string.camera_page;
		public static final int history_event = R.string.history_event;
		public static final int shutter_event = R.string.shutter_event;
		public static final int camera_open_failed = R.string.camera_open_failed;
		public static final int photo_save_failed = R.string.photo_save_failed;
		public static final int crop_page = R.string.crop_page;
		public static final int crop_title = R.string.crop_title;
		/**
		 * Same R entry as StringRes.fileNotFound, so the two always hold the same id.
		 */
		public static final int file_not_found = R.string.file_not_found;
	}

	/**
	 * Drawable ids; camera_focus is the kind of id CameraView.setFocusDrawable takes.
	 */
	public static final class drawable {
		public static final int sticker_delete = R.drawable.sticker_delete;
		public static final int sticker_scale = R.drawable.sticker_scale;
		public static final int camera_focus = R.drawable.camera_focus;
		public static final int matting_crop_tip = R.drawable.matting_crop_tip;
		public static final int matting_crop_tip_close = R.drawable.matting_crop_tip_close;
		public static final int panel_collapse = R.drawable.panel_collapse;
		public static final int panel_expand = R.drawable.panel_expand;
	}

	/**
	 * Raw sound ids, the kind CameraView.setShutterSound and setTimerSound load into its
	 * SoundPool.
	 */
	public static final class raw {
		public static final int shutter_sound = R.raw.shutter_sound;
		public static final int timer_sound = R.raw.timer_sound;
	}

	/**
	 * Menu id to inflate with a MenuInflater.
	 */
	public static final class menu {
		public static final int crop = R.menu.crop;
	}

	/**
	 * Colour ids, not colours; resolve them with getColor before use.
	 */
	public static final class color {
		public static final int text_active = R.color.text_active;
		public static final int text_normal = R.color.text_normal;
	}

	/**
	 * Animation resource ids, given to the platform's animation calls by id.
	 */
	public static final class anim {
		public static final int slide_in_bottom = R.anim.slide_in_bottom;
		public static final int slide_out_bottom = R.anim.slide_out_bottom;
	}
}
