package com.galnovio.wonderfie.view.curl;

/**
 * The pages a CurlView turns: their number, and each page drawn at a given size.
 */
public interface PageProvider
{
	int getPageCount();

	void drawPage(PageRenderTarget target, int width, int height, int index);
}
