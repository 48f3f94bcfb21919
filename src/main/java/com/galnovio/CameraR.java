package com.galnovio;

/** The camera's and the crop screen's resources (aliases of R). */
public final class CameraR {
	public static final class layout {
		public static final int activity_camera = R.layout.activity_camera;
	}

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
	}

	public static final class string {
		public static final int camera_page = R.string.camera_page;
		public static final int history_event = R.string.history_event;
		public static final int shutter_event = R.string.shutter_event;
		public static final int camera_open_failed = R.string.camera_open_failed;
		public static final int photo_save_failed = R.string.photo_save_failed;
	}

	public static final class drawable {
		public static final int sticker_delete = R.drawable.sticker_delete;
		public static final int sticker_scale = R.drawable.sticker_scale;
		public static final int camera_focus = R.drawable.camera_focus;
	}

	public static final class raw {
		public static final int shutter_sound = R.raw.shutter_sound;
		public static final int timer_sound = R.raw.timer_sound;
	}

	public static final class anim {
		public static final int slide_in_bottom = R.anim.slide_in_bottom;
		public static final int slide_out_bottom = R.anim.slide_out_bottom;
	}
}
