/*
 * Takes a loaded photo bitmap, stores it under the fragment's selected slot, then measures it on a
 * new thread through BitmapRectRunnable.
 */
package com.galnovio.wonderfie.book.gui;

import android.os.Message;

import com.galnovio.wonderfie.book.object.FillInPicture;

final class ImageLoadHandler implements com.galnovio.wonderfie.util.Callback {
	final TemplateEditFragment owner;
	final FillInPicture.ImagePos pos;

	ImageLoadHandler(TemplateEditFragment owner, FillInPicture.ImagePos pos) {
		this.owner = owner;
		this.pos = pos;
	}

	public final void onResult(Message request, Message result) {
		// The slot used is whatever selectedSlot holds when the result arrives.
		owner.slotBitmaps.put(owner.selectedSlot, (android.graphics.Bitmap) result.obj);
		new Thread(new BitmapRectRunnable(this, result)).start();
	}
}
