package com.galnovio.wonderfie.config;

import android.content.Context;

import com.galnovio.wonderfie.WFApp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads single values of the server's config, which remote.AppConfig stores as JSON under
 * "appConfig" in the "data" preferences.
 */
public final class AppConfig
{
	private static AppConfig instance;

	private AppConfig()
	{
	}

	public static AppConfig getInstance()
	{
		if (instance == null)
		{
			instance = new AppConfig();
		}
		return instance;
	}

	/** The value of "section"."key", or "" when the config has none. */
	public String getValue(String section, String key)
	{
		String data = WFApp.getInstance().getSharedPreferences("data", Context.MODE_PRIVATE)
				.getString("appConfig", "");
		try
		{
			JSONObject part = new JSONObject(data).optJSONObject(section);
			return part == null ? "" : part.optString(key, "");
		}
		catch (JSONException e)
		{
			return "";
		}
	}
}
