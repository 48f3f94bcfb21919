package com.torrodor.common;

/**
 * Names a new media file (without extension) after the current time.
 */
public class FileNameGenerator {
	public String generate() {
		return "fiebot_" + System.currentTimeMillis();
	}
}
