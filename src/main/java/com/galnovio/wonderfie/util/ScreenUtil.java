package com.galnovio.wonderfie.util;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Surface;
import android.view.WindowManager;

import com.galnovio.wonderfie.WFApp;

import java.util.Locale;

/**
 * Screen and region helpers.
 */
public final class ScreenUtil
{
	private ScreenUtil()
	{
	}

	/** True when the phone's region is mainland China. */
	public static boolean isChinaRegion()
	{
		return "CN".equalsIgnoreCase(Locale.getDefault().getCountry());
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
