package com.torrodor.common;

import java.io.File;

/**
 * Folders of the camera screen, set once at its start; each is made when missing.
 */
public final class StoragePaths {
	public static String appDir;
	public static String rootDir;
	public static String dataDir;
	public static String pictureDir;
	public static String iconDir;
	public static String videoDir;
	public static String photoDir;

	private StoragePaths() {
	}

	public static void configure(String app, String root, String data, String picture, String icon, String video, String photo) {
		appDir = app;
		rootDir = root;
		dataDir = data;
		pictureDir = picture;
		iconDir = icon;
		videoDir = video;
		photoDir = photo;
		for (String dir : new String[] {app, root, data, picture, icon, video, photo}) {
			if (dir != null) new File(dir).mkdirs();
		}
	}
}
