/*
 * Run on a background thread by ImageLoadHandler, it reads the loaded bitmap from the message and
 * records the bitmap's rectangle and width on the slot's image position.
 */
package com.galnovio.wonderfie.book.gui;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Message;

final class BitmapRectRunnable implements Runnable {
	final ImageLoadHandler parent;
	final Message message;

	BitmapRectRunnable(ImageLoadHandler parent, Message message) {
		this.parent = parent;
		this.message = message;
	}

	public final void run() {
		Bitmap bitmap = (Bitmap) message.obj;
		// A null bitmap leaves the position unchanged.
		if (bitmap != null) {
			Rect rect = com.galnovio.wonderfie.util.ImageFiles
					.getRect(parent.owner.getActivity(), bitmap);
			parent.pos
					.setRect(rect);
			parent.pos
					.setWidth(bitmap.getWidth());
		}
	}
}
