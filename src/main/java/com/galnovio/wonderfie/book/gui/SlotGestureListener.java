package com.galnovio.wonderfie.book.gui;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.galnovio.wonderfie.view.TouchImageView;

/**
 * Gestures on a slot's photo: a tap opens the effect bar for it, a long press picks another photo.
 */
final class SlotGestureListener extends GestureDetector.SimpleOnGestureListener {
	final TemplateEditFragment owner;
	final TouchImageView imageView;
	final int slot;

	SlotGestureListener(TemplateEditFragment owner, TouchImageView imageView, int slot) {
		this.owner = owner;
		this.imageView = imageView;
		this.slot = slot;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		owner.showEffectBar(slot, imageView);
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		owner.pickPhoto(slot);
	}
}
