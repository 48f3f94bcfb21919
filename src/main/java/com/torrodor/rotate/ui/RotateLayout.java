package com.torrodor.rotate.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds views that are turned back against the display rotation, so they stay upright.
 */
public class RotateLayout extends FrameLayout {

	public RotateLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRotationAngle(int degrees) {
		setRotation((360 - degrees) % 360);
	}
}
