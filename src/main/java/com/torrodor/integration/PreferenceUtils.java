/*
 * Helpers over the same SharedPreferences file that AppPreferences uses. They read the flash mode
 * and write any simple value to a named file. They check whether an address matches the stored
 * remote or dock selection, and style a large TextView by device manufacturer.
 */
package com.torrodor.integration;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

public final class PreferenceUtils
{
	private static final String PREFERENCE_NAME = "FieBot_Integration";
	private static final String KEY_FLASH_MODE = "Flash_Mode";
	private static final String KEY_SELECT_REMOTE_ADDRESS = "Select_Remote_Address";
	private static final String KEY_SELECT_DOCK_ADDRESS = "Select_Dock_Address";
	public static int maxBufferSize = 1024;
	
	public static int getFlashMode(Activity activity)
	{
		SharedPreferences prefs = activity.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		// An unset key gives 1.
		return prefs.getInt(KEY_FLASH_MODE, 1);
	}
	
	/**
	 * prefsName selects the file, which need not be this class's PREFERENCE_NAME.
	 */
	public static void putPreference(Context context, String prefsName, String key, Object value)
	{
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		// The branch is chosen by runtime type, and the value is round-tripped through toString
		// and a parse, so Integer 5 is stored as int 5. A null value or any other type, such as a
		// Double, matches no branch. The commit then saves no new value.
		if (value instanceof Boolean)
			editor.putBoolean(key, Boolean.parseBoolean(value.toString()));
		else if (value instanceof Integer)
			editor.putInt(key, Integer.parseInt(value.toString()));
		else if (value instanceof Long)
			editor.putLong(key, Long.parseLong(value.toString()));
		else if (value instanceof Float)
			editor.putFloat(key, Float.parseFloat(value.toString()));
		else if (value instanceof String)
			editor.putString(key, value.toString());
		
		editor.commit();
	}
	
	public static void applyTextStyle(TextView textView)
	{
		// The manufacturer check ignores case. Lenovo gets 250 dip at alpha 0.9, Oppo gets 150 dip
		// with a software layer, and every other device gets 200 dip.
		if (DeviceInfo.manufacturer.equalsIgnoreCase("Lenovo"))
		{
			textView.setAlpha(0.9f);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 250.0f);
		}
		else if (DeviceInfo.manufacturer.equalsIgnoreCase("Oppo"))
		{
			textView.setAlpha(0.7f);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 150.0f);
			textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		else
		{
			textView.setAlpha(0.7f);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 200.0f);
		}
		// Fake bold is applied in every branch.
		textView.getPaint().setFakeBoldText(true);
	}
	
	public static boolean isRemoteAddressSelected(Context context, String address)
	{
		SharedPreferences prefs = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		String selectedAddress = prefs.getString(KEY_SELECT_REMOTE_ADDRESS, "");
		// Because of the length check, an unset selection matches no address.
		return selectedAddress.length() > 0 && selectedAddress.equals(address);
	}
	
	public static boolean isDockAddressSelected(Context context, String address)
	{
		SharedPreferences prefs = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		String selectedAddress = prefs.getString(KEY_SELECT_DOCK_ADDRESS, "");
		// The dock selection uses the same rule as the remote one.
		return selectedAddress.length() > 0 && selectedAddress.equals(address);
	}
}
