package com.galnovio.wonderfie.source.font;

/**
 * Told of the font picked in the font list.
 */
public interface OnFontSelectedListener {
	void onFontSelected(Font font);
}
