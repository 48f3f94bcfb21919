package com.galnovio.wonderfie.object;

import java.io.Serializable;

/**
 * A photo slot on a template page, in the template's own pixels (pages are 640 wide).
 */
public class ImagePosition implements Serializable {
	private static final long serialVersionUID = 1L;

	public int left;
	public int top;
	public int width;
	public int height;
}
