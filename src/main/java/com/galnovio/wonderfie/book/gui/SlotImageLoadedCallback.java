/*
 * Callback for a slot's image load: when the result message carries a bitmap, it is stored in the
 * owner's slotBitmaps under this slot's index.
 */
package com.galnovio.wonderfie.book.gui;

import android.graphics.Bitmap;
import android.os.Message;

import com.galnovio.wonderfie.view.TouchImageView;

/**
 * Keeps a slot's loaded photo (result.obj) for the effect bar.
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
	public void onResult(Message request, Message result) {
		// A null result or null obj leaves slotBitmaps as it was; a non-Bitmap obj would make the
		// cast throw ClassCastException.
		if (result != null && result.obj != null) {
			owner.slotBitmaps.put(slot, (Bitmap) result.obj);
		}
	}
}
