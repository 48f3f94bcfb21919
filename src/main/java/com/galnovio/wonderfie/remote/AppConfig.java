/*
 * Reads the server config JSON cached under "appConfig" in the "data" preferences and serves
 * values from its "Loading" and "Event" sections. Every read goes through readConfig, which also
 * starts a ConfigLoadTask thread while configLoaded is false, so reads keep triggering background
 * refreshes until one load succeeds. The loading image lives as a file at getImagePath.
 * isLoadingImageReady starts an ImageDownloadTask when that file is missing, and getLoadingBitmap
 * decodes the file with ImageLoader.
 */
package com.galnovio.wonderfie.remote;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.util.AppStorage;
import com.galnovio.wonderfie.util.ImageLoader;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/** App配置，这是个单例对象。 */
public final class AppConfig {
	private static AppConfig instance;
	/**
	 * Set to true by ConfigLoadTask when the server returns the cached text unchanged or a RetCode
	 * of 1. While it is false, every readConfig call starts another load thread.
	 */
	boolean configLoaded = false;

	private AppConfig() {
	}

	public static AppConfig getInstance() {
		if (instance == null) {
			instance = new AppConfig();
		}
		return instance;
	}

	/**
	 * The caller gets no signal when the download ends, so readiness is only seen on a later check
	 * of the file.
	 */
	final void downloadImage(String imageUrl) {
		new Thread(new ImageDownloadTask(this, imageUrl)).start();
	}

	/**
	 * ImageDownloadTask writes to this path and ConfigLoadTask deletes old images from it, so the
	 * name-to-path mapping must stay the same for all of them.
	 */
	static String getImagePath(String fileName) {
		StringBuilder sb = new StringBuilder();
		sb.append(AppStorage.getImageDir());
		sb.append(AppStorage.getFileName(fileName));
		return sb.toString();
	}

	/**
	 * Returns null when nothing is cached or the cached text is not valid JSON.
	 */
	private JSONObject readConfig() {
		JSONObject config = null;
		SharedPreferences sp = WFApp.getInstance().getSharedPreferences("data", Context.MODE_PRIVATE);
		String data = sp.getString("appConfig", "");
		if (!TextUtils.isEmpty(data)) {
			try {
				config = new JSONObject(data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// 如果配置还没加载成功，这里开启一个线程去加载
		if (!configLoaded) {
			new Thread(new ConfigLoadTask(this)).start();
		}
		return config;
	}

	/**
	 * Null when there is no config, no "Loading" section or no "img" key; getString throws for the
	 * key and the exception is caught.
	 */
	private String getLoadingImage() {
		String ret = null;
		JSONObject config = readConfig();
		if (config != null) {
			try {
				JSONObject loadingConfig = config.getJSONObject("Loading");
				ret = loadingConfig.getString("img");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	public final String getEventUrl() {
		String ret = "";
		JSONObject config = readConfig();
		if (config != null) {
			try {
				JSONObject eventConfig = config.getJSONObject("Event");
				ret = eventConfig.getString("url");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * Returns false on the first check of a new image name and starts a download. Each further
	 * call before the file exists starts another download.
	 */
	public final boolean isLoadingImageReady() {
		String img = getLoadingImage();
		boolean ready = false;
		if (!TextUtils.isEmpty(img)) {
			String path = getImagePath(img);
			File file = new File(path);
			if (file.exists()) {
				ready = true;
			} else {
				downloadImage(img);
			}
		}
		return ready;
	}

	/**
	 * Does not check that the file exists and does not start a download.
	 */
	public final Bitmap getLoadingBitmap() {
		String img = getLoadingImage();
		Bitmap bmp = null;
		if (!TextUtils.isEmpty(img)) {
			String path = getImagePath(img);
			ImageLoader loader = new ImageLoader();
			bmp = loader.loadBitmap(path);
		}
		return bmp;
	}

	public final String getLoadingUrl() {
		String ret = "";
		JSONObject config = readConfig();
		if (config != null) {
			try {
				JSONObject loadingConfig = config.getJSONObject("Loading");
				ret = loadingConfig.getString("url");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/** Whether the app's screens hang under the home screen: the start always ends in HomeActivity. */
	public static boolean isHomeEnabled() {
		return true;
	}

	/** A value of the server's config ("section"."key"), "" when it has none. */
	public final String getValue(String section, String key) {
		// The opt* lookups turn a missing config, section or key into "" without throwing, unlike
		// the getters above.
		JSONObject config = readConfig();
		JSONObject part = config == null ? null : config.optJSONObject(section);
		return part == null ? "" : part.optString(key, "");
	}
}
