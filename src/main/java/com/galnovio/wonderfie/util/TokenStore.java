package com.galnovio.wonderfie.util;

import android.text.TextUtils;

/** The app's secret that signs gateway requests (chk), kept in the settings' "Token" section. */
public final class TokenStore
{
	private static TokenStore instance;

	public static synchronized TokenStore getInstance()
	{
		if (instance == null)
		{
			instance = new TokenStore();
		}
		return instance;
	}

	/** The token of that name; "" asks for the default one. */
	public String getToken(String name)
	{
		return ConfigReader.getInstance().getValue("Token", TextUtils.isEmpty(name) ? "token" : name);
	}
}
