package com.galnovio.wonderfie.util;

import org.json.JSONObject;

/**
 * Reads a field of a JSON object with a default for a missing one.
 */
public final class JsonUtil
{
	private JsonUtil()
	{
	}

	public static int getInt(JSONObject object, String key, int defaultValue)
	{
		return object.optInt(key, defaultValue);
	}

	public static String getString(JSONObject object, String key, String defaultValue)
	{
		return object.isNull(key) ? defaultValue : object.optString(key, defaultValue);
	}
}
