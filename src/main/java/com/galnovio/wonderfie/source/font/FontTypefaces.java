package com.galnovio.wonderfie.source.font;

import android.graphics.Typeface;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The typefaces of font files, read once each; the default typeface for "" or a missing file.
 */
public class FontTypefaces {
	private static final Map<String, Typeface> cache = new HashMap<String, Typeface>();

	public static synchronized Typeface getTypeface(String path) {
		if (TextUtils.isEmpty(path) || !new File(path).exists()) {
			return Typeface.DEFAULT;
		}
		Typeface typeface = cache.get(path);
		if (typeface == null) {
			typeface = Typeface.createFromFile(path);
			cache.put(path, typeface);
		}
		return typeface;
	}

	static synchronized void clear() {
		cache.clear();
	}
}
