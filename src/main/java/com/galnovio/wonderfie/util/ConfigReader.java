package com.galnovio.wonderfie.util;

import com.galnovio.wonderfie.WFApp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's own settings: the bundled asset "config.ini" ("[Section]" lines, then "key=value" lines).
 * setValue points a value elsewhere for this run (a test or the start aims "Domain"/"url" at the stand-in server).
 */
public final class ConfigReader
{
	private static ConfigReader instance;
	private static final Map<String, String> overrides = new HashMap<String, String>();
	private final Map<String, String> values = new HashMap<String, String>();

	private ConfigReader()
	{
		try
		{
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					WFApp.getInstance().getAssets().open("config.ini"), "UTF-8"));
			String section = "";
			String line;
			while ((line = reader.readLine()) != null)
			{
				line = line.trim();
				int eq = line.indexOf('=');
				if (line.startsWith("[") && line.endsWith("]"))
				{
					section = line.substring(1, line.length() - 1).trim();
				}
				else if (eq > 0 && !line.startsWith(";"))
				{
					values.put(section + "/" + line.substring(0, eq).trim(), line.substring(eq + 1).trim());
				}
			}
			reader.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public static synchronized ConfigReader getInstance()
	{
		if (instance == null)
		{
			instance = new ConfigReader();
		}
		return instance;
	}

	/** The value, or "" when the settings have none. */
	public String getValue(String section, String key)
	{
		String value = overrides.get(section + "/" + key);
		if (value == null)
		{
			value = values.get(section + "/" + key);
		}
		return value == null ? "" : value;
	}

	public static void setValue(String section, String key, String value)
	{
		overrides.put(section + "/" + key, value);
	}
}
