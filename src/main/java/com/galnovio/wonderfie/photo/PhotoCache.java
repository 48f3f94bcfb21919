package com.galnovio.wonderfie.photo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The pictures of a folder.
 */
public final class PhotoCache {

	private PhotoCache() {
	}

	/** The paths of the folder's pictures (jpg, jpeg, png), newest first; empty when there are none. */
	public static List<String> loadPhotos(String dir) {
		List<String> paths = new ArrayList<String>();
		File[] files = new File(dir).listFiles();
		if (files == null) {
			return paths;
		}
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(b.lastModified(), a.lastModified());
			}
		});
		for (File file : files) {
			String name = file.getName().toLowerCase(Locale.US);
			if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
				paths.add(file.getAbsolutePath());
			}
		}
		return paths;
	}
}
