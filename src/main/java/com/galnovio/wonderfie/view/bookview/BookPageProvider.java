/*
 * Supplies page bitmaps to the curl view from a JSON array of image URLs. drawPage asks renderPage
 * for a bitmap the size of the page. renderPage loads that page's image through the shared loader,
 * uses a placeholder when nothing comes back, preloads the neighbouring pages and draws the image
 * fitted and centered. Each request passes the loaded and failed callbacks on to the loader.
 */
package com.galnovio.wonderfie.view.bookview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.webkit.URLUtil;

import com.galnovio.res.ResIds;
import com.galnovio.wonderfie.util.Callback;
import com.galnovio.wonderfie.util.CommonUtils;
import com.galnovio.wonderfie.util.ImageLoader;
import com.galnovio.wonderfie.view.curl.PageProvider;
import com.galnovio.wonderfie.view.curl.PageRenderTarget;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import org.json.JSONArray;
import org.json.JSONException;

public final class BookPageProvider implements PageProvider {
	private int backgroundColor = Color.BLACK;
	private Context context;
	private ImageLoader imageLoader;
	private JSONArray urls;
	private Callback loadedListener;
	private Callback loadFailedListener;

	public BookPageProvider(Context context, JSONArray pages,
			ImageLoader imageLoader) {
		this.context = context;
		this.urls = pages;
		this.imageLoader = imageLoader;
	}

	private Bitmap renderPage(int w, int h, int index) {
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// The bitmap is filled with the background color first, so a JSONException still yields a
		// plain page.
		bitmap.eraseColor(backgroundColor);
		try {
			String url = urls.get(index).toString();
			Canvas canvas = new Canvas(bitmap);
			ImageSize targetSize = new ImageSize(w, h);
			Bitmap b = imageLoader.loadBitmap(url, targetSize, loadFailedListener,
					loadedListener);
			if (b == null) {
				b = imageLoader.loadResourceBitmap(ResIds.placeholderImage,
						targetSize);
			}
			// Preloading skips the next page on the last index and the previous one on index 0,
			// keeping both lookups inside the array.
			if (URLUtil.isValidUrl(url)) {
				if (index + 1 != getPageCount())
					imageLoader.preload(urls.get(index + 1).toString());
				if (index - 1 != -1)
					imageLoader.preload(urls.get(index - 1).toString());
			}
			Drawable d = new BitmapDrawable(b);
			int padding = CommonUtils.dpToPx(context, 3);
			Rect rect = new Rect(padding, padding, w - padding, h - padding);
			int iw = rect.width();
			// Scales the image to the padded width, then to the padded height if it is too tall.
			// With padding 6 on a 640x960 page the box is 628x948; a 1000x500 image becomes
			// 628x314 and is moved (948 - 314) / 2 = 317 down.
			int ih = d.getIntrinsicHeight() * iw / d.getIntrinsicWidth();
			if (ih > rect.height()) {
				ih = rect.height();
				iw = d.getIntrinsicWidth() * ih / d.getIntrinsicHeight();
			}
			rect.left += (rect.width() - iw) / 2;
			rect.right = rect.left + iw;
			rect.top += (rect.height() - ih) / 2;
			rect.bottom = rect.top + ih;
			d.setBounds(rect);
			d.draw(canvas);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	@Override
	public final int getPageCount() {
		return urls != null ? urls.length() : 0;
	}

	public final void setLoadedListener(Callback listener) {
		loadedListener = listener;
	}
	
	public final void setLoadFailedListener(Callback listener) {
		loadFailedListener = listener;
	}

	@Override
	public final void drawPage(PageRenderTarget target, int w, int h, int index) {
		target.setBitmap(renderPage(w, h, index));
		// The target gets a half-transparent white background color (alpha 127).
		target.setBackgroundColor(Color.argb(127, 255, 255, 255));
	}
}
