package com.galnovio.wonderfie.book.gui;

import android.graphics.Bitmap;
import android.os.Message;

import com.galnovio.wonderfie.view.TouchImageView;

/**
 * Keeps a slot's loaded photo (msg2.obj) for the effect bar.
 */
final class SlotImageLoadedCallback implements com.galnovio.wonderfie.util.Callback {
	final TemplateEditFragment owner;
	final int slot;
	final TouchImageView imageView;

	SlotImageLoadedCallback(TemplateEditFragment owner, int slot, TouchImageView imageView) {
		this.owner = owner;
		this.slot = slot;
		this.imageView = imageView;
	}

	@Override
	public void onResult(Message msg1, Message msg2) {
		if (msg2 != null && msg2.obj != null) {
			owner.slotBitmaps.put(slot, (Bitmap) msg2.obj);
		}
	}
}
