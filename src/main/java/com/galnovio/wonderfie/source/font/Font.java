package com.galnovio.wonderfie.source.font;

/**
 * A font of the font list: its name and its file ("" for the default font).
 */
public class Font {
	private final String name;
	private final String finalPath;

	public Font(String name, String finalPath) {
		this.name = name;
		this.finalPath = finalPath;
	}

	public String getName() {
		return name;
	}

	public String getFinalPath() {
		return finalPath;
	}
}
