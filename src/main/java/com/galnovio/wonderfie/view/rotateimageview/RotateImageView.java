package com.galnovio.wonderfie.view.rotateimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An icon that turns against the device, so it stays upright while the screen keeps its orientation.
 */
public class RotateImageView extends ImageView {
	private int orientation;

	public RotateImageView(Context context) {
		super(context);
	}

	public RotateImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The device's turn in degrees (0, 90, 180, 270); the icon turns back by as much. */
	public void setOrientation(int degrees) {
		if (degrees == orientation) {
			return;
		}
		orientation = degrees;
		int target = -degrees;
		float current = getRotation();
		// the shorter way round
		while (target - current > 180) {
			target -= 360;
		}
		while (current - target > 180) {
			target += 360;
		}
		animate().rotation(target).setDuration(200).start();
	}
}
