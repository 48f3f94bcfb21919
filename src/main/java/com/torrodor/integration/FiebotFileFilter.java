/*
 * Filters by name alone and case-sensitively, so fiebot_1.JPG is rejected while any entry named
 * like fiebot_x.jpg, even a folder, is kept.
 */
package com.torrodor.integration;

import java.io.File;
import java.io.FilenameFilter;

/**
 * The camera's own pictures: fiebot_*.jpg.
 */
final class FiebotFileFilter implements FilenameFilter {
	final Main mainActivity;

	FiebotFileFilter(Main main) {
		this.mainActivity = main;
	}

	@Override
	public final boolean accept(File dir, String name) {
		return name.startsWith("fiebot_") && name.endsWith(".jpg");
	}
}
