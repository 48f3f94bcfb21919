/*
 * Stand-in: the served crop library (com.edmodo:cropper:1.0.1) has no RotateImageView. This one is
 * written for the app's crop screen: an ImageView whose picture is turned a quarter left or right,
 * or flipped, each step making a new bitmap.
 */
package com.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RotateImageView extends ImageView {
	/** The bitmap handed in; its owner frees it. */
	private Bitmap source;
	private Bitmap current;

	public RotateImageView(Context context) {
		super(context);
	}

	public RotateImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		if (current != source && current != null && current != bitmap) {
			current.recycle();
		}
		source = bitmap;
		current = bitmap;
		super.setImageBitmap(bitmap);
	}

	/** A quarter turn left. */
	public void rotateLeft() {
		transform(new Matrix(), -90, 1, 1);
	}

	/** A quarter turn right. */
	public void rotateRight() {
		transform(new Matrix(), 90, 1, 1);
	}

	/** Flipped top to bottom. */
	public void flipVertical() {
		transform(new Matrix(), 0, 1, -1);
	}

	/** Flipped left to right. */
	public void flipHorizontal() {
		transform(new Matrix(), 0, -1, 1);
	}

	/** The picture as it now stands. */
	public Bitmap getBitmap() {
		return current;
	}

	private void transform(Matrix matrix, float degrees, float scaleX, float scaleY) {
		if (current == null) {
			return;
		}
		matrix.postRotate(degrees);
		matrix.postScale(scaleX, scaleY);
		Bitmap next = Bitmap.createBitmap(current, 0, 0, current.getWidth(), current.getHeight(), matrix, true);
		if (current != source) {
			current.recycle();
		}
		current = next;
		super.setImageBitmap(next);
	}
}
