/*
 * Stores and reads the camera settings in one private SharedPreferences file: picture and video
 * quality, exposure, two countdown lengths and the shutter sound. Each getter opens the file and
 * returns the stored value, or a fixed fallback when the key is absent. Each setter writes one key
 * and commits before returning. A setter and its getter share a key, so the value a setter writes
 * is what the matching getter returns next. Of the three public static flags, only
 * shutterSoundDefault is read here.
 */
package com.torrodor.integration;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public final class AppPreferences
{
	/**
	 * PreferenceUtils uses this same file name, so both classes read and write one store.
	 */
	private static final String PREFERENCE_NAME = "FieBot_Integration";
	private static final String KEY_PICTURE_QUALITY = "Picture_Quality";
	private static final String KEY_VIDEO_QUALITY = "Video_Quality";
	private static final String KEY_EXPOSURE_VALUE = "ExposureValue";
	private static final String KEY_COUNT_DOWN_SEC_FACE = "Count_Down_Sec_Face";
	private static final String KEY_COUNT_DOWN_SEC_REMOTE = "Count_Down_Sec_Remote";
	private static final String KEY_SHUTTER_SOUND = "Shutter_Sound";
	public static boolean soundEnabled = false;
	/**
	 * Fallback for getShutterSound. It only matters until setShutterSound has written a value.
	 */
	public static boolean shutterSoundDefault = false;
	public static boolean debugEnabled = false;
	
	public static int getPictureQuality(Activity activity)
	{
		SharedPreferences prefs = activity.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		// An unset key gives 0, the same value DetailPictureQualityListener stores for row 0.
		return prefs.getInt(KEY_PICTURE_QUALITY, 0);
	}
	
	public static void setPictureQuality(Activity activity, int quality)
	{
		SharedPreferences prefs = activity.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// commit writes synchronously on the calling thread, so the value is saved before the
		// method returns.
		editor.putInt(KEY_PICTURE_QUALITY, quality).commit();
	}
	
	public static void setShutterSound(Activity activity, boolean enabled)
	{
		SharedPreferences prefs = activity.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(KEY_SHUTTER_SOUND, enabled).commit();
	}
	
	public static int getVideoQuality(Activity activity)
	{
		SharedPreferences prefs = activity.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		return prefs.getInt(KEY_VIDEO_QUALITY, 0);
	}
	
	public static void setVideoQuality(Activity activity, int quality)
	{
		SharedPreferences prefs = activity.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(KEY_VIDEO_QUALITY, quality).commit();
	}
	
	public static int getCountDownSecFace(Activity activity)
	{
		SharedPreferences prefs = activity.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		// An unset key gives 2 seconds, which is also what the face listener stores for row 0.
		return prefs.getInt(KEY_COUNT_DOWN_SEC_FACE, 2);
	}
	
	/**
	 * Stores whatever int is passed. The face listener passes 2, 3 or 5.
	 */
	public static void setCountDownSecFace(Activity activity, int quality)
	{
		SharedPreferences prefs = activity.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(KEY_COUNT_DOWN_SEC_FACE, quality).commit();
	}
	
	public static int getCountDownSecRemote(Activity activity)
	{
		SharedPreferences prefs = activity.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		// An unset key gives 2, but DetailCountDownRemoteListener stores 0 for row 0. So "never
		// set" and "row 0 chosen" read back differently.
		return prefs.getInt(KEY_COUNT_DOWN_SEC_REMOTE, 2);
	}
	
	public static void setCountDownSecRemote(Activity activity, int quality)
	{
		SharedPreferences prefs = activity.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(KEY_COUNT_DOWN_SEC_REMOTE, quality).commit();
	}
	
	public static void setExposureValue(Activity activity, int quality)
	{
		SharedPreferences prefs = activity.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(KEY_EXPOSURE_VALUE, quality).commit();
	}
	
	public static boolean getShutterSound(Activity activity)
	{
		SharedPreferences prefs = activity.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		return prefs.getBoolean(KEY_SHUTTER_SOUND, shutterSoundDefault);
	}
	
	public static int getExposureValue(Activity activity)
	{
		SharedPreferences prefs = activity.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		// An unset key gives 1. DetailExposureListener maps rows 0 to 4 onto -2 to 2, so 1 equals
		// row 3.
		return prefs.getInt(KEY_EXPOSURE_VALUE, 1);
	}
}
