/*
 * Builds a tip dialog in code with no title. A FrameLayout holds the tip image and a close image
 * pinned over its top-right corner. The dialog is shown at once and returned so the caller can
 * keep or dismiss it.
 */
package com.galnovio.wonderfie.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Small dialogs of the screens.
 */
public class DialogHelper {
	private final Activity activity;

	public DialogHelper(Activity activity) {
		this.activity = activity;
	}

	/** A picture with a close button at its top right. */
	public Dialog showTip(int tipDrawable, int closeDrawable) {
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		FrameLayout frame = new FrameLayout(activity);
		ImageView tip = new ImageView(activity);
		tip.setImageResource(tipDrawable);
		frame.addView(tip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
			ViewGroup.LayoutParams.WRAP_CONTENT));
		ImageView close = new ImageView(activity);
		close.setImageResource(closeDrawable);
		// Tapping the close image dismisses the dialog through the final reference captured above.
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		// The close image is added after the tip, so it is drawn on top of it, and its TOP | RIGHT
		// gravity pins it to that corner of the frame.
		frame.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
			ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		dialog.setContentView(frame);
		dialog.show();
		return dialog;
	}
}
