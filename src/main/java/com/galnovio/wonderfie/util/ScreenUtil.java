package com.galnovio.wonderfie.util;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Surface;
import android.view.WindowManager;

import com.galnovio.wonderfie.WFApp;

/**
 * Screen helpers.
 */
public final class ScreenUtil
{
	private ScreenUtil()
	{
	}

	public static int getScreenWidth(Context context)
	{
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context)
	{
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** Whether the device's natural orientation is landscape (most tablets). */
	public static boolean isLandscapeDevice()
	{
		Context context = WFApp.getInstance();
		int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getRotation();
		boolean landscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		boolean turned = rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
		return landscape != turned;
	}
}
