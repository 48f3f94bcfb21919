package com.galnovio.wonderfie.util;

import com.galnovio.wonderfie.WFApp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Data files that ship with the app (assets), and the app's folders as the older callers name them
 * (the same folders as AppStorage2).
 */
public final class AppStorage
{
	/** The text of the bundled asset of that name, "" when it cannot be read. */
	public static String getString(String name)
	{
		try
		{
			InputStream in = WFApp.getInstance().getAssets().open(name);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0)
			{
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return "";
		}
	}

	public static String getImageDir()
	{
		return AppStorage2.getImageDir();
	}

	/** The text of a bundled asset file, "" when it can't be read. */
	public static String readAsset(String name)
	{
		return getString(name);
	}
}
