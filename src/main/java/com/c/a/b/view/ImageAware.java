package com.c.a.b.view;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.ViewScaleType;

/**
 * A place a loaded picture is shown in: its size, how it scales (ViewScaleType), and the view.
 */
public interface ImageAware {
	int getWidth();

	int getHeight();

	ViewScaleType getScaleType();

	View getWrappedView();

	int getViewHashCode();

	boolean isCollected();

	boolean setImageBitmap(Bitmap bitmap);

	boolean setImageDrawable(Drawable drawable);
}
