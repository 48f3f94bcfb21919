/*
 * Answers questions about the device and its settings through the application instance: its
 * Android id, its country from the SIM or locale, whether a network is connected, its SDK level,
 * its locale's region and language, its screen size and its natural orientation. It also turns a
 * server time string into milliseconds. Each method queries the system service, resources or
 * locale again on every call; nothing is kept between calls.
 */
package com.galnovio.wonderfie.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.galnovio.wonderfie.WFApp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import android.content.res.Configuration;
import android.view.Surface;
import android.view.WindowManager;

public final class ScreenUtil
{

	/** The device's id as the server knows it (Android id). */
	public static String getDeviceCode()
	{
		String id = Settings.Secure.getString(WFApp.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
		// A null or empty Android id becomes "0", so the result is never empty.
		return TextUtils.isEmpty(id) ? "0" : id;
	}

	/** The SIM's country code, else the locale's. */
	public static String getSimAreaCode()
	{
		TelephonyManager tm = (TelephonyManager) WFApp.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
		// The telephony service may be absent; an empty SIM country then falls back to the default
		// locale's country.
		String iso = tm == null ? null : tm.getSimCountryIso();
		if (TextUtils.isEmpty(iso))
		{
			iso = Locale.getDefault().getCountry();
		}
		// Locale.US keeps upper-casing the same whatever the device's language is.
		return iso.toUpperCase(Locale.US);
	}

	public static boolean isNetworkAvailable()
	{
		ConnectivityManager cm = (ConnectivityManager) WFApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static int getSdkVersion()
	{
		return android.os.Build.VERSION.SDK_INT;
	}

	/** A server time "yyyy-MM-dd HH:mm:ss" (or milliseconds as text) in milliseconds; 0 if unreadable. */
	public static long parseTime(String time)
	{
		if (time == null)
		{
			return 0;
		}
		try
		{
			// The pattern is read in the default time zone; text that does not fit it, such as
			// plain digits, goes to CommonUtils.toNumber.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time).getTime();
		}
		catch (ParseException e)
		{
			return CommonUtils.toNumber(time);
		}
	}

	/** True when the phone's region is mainland China. */
	public static boolean isChinaRegion()
	{
		return "CN".equalsIgnoreCase(Locale.getDefault().getCountry());
	}

	/** Whether the phone's language is Chinese. */
	public static boolean isChineseLocale()
	{
		return "zh".equals(Locale.getDefault().getLanguage());
	}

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
		// A tablet at rotation 0 reports landscape and is not turned, so true; a phone at
		// ROTATION_90 reports landscape and is turned, so false.
		return landscape != turned;
	}}
