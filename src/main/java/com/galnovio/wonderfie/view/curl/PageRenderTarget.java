package com.galnovio.wonderfie.view.curl;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * One rendered page of a CurlView: its picture and the colour of the page behind it.
 */
public class PageRenderTarget
{
	Bitmap bitmap;
	int backgroundColor = Color.WHITE;

	public void setBitmap(Bitmap bitmap)
	{
		this.bitmap = bitmap;
	}

	public void setBackgroundColor(int color)
	{
		backgroundColor = color;
	}
}
