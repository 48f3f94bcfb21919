package com.galnovio.wonderfie.cache;

import android.content.Context;

import com.galnovio.wonderfie.WFApp;

/** The server's notice counter (InformTick), kept in prefs "data". */
public class InformCache {

	public void updateInformTick(long tick) {
		WFApp.getInstance().getSharedPreferences("data", Context.MODE_PRIVATE).edit()
				.putLong("InformTick", tick).commit();
	}
}
