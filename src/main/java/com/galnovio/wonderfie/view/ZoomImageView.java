/*
 * Shows one bitmap through its own imageMatrix so it can be panned with one finger and
 * pinch-zoomed with two. computeMatrix fits or centres the bitmap using the layout params. It runs
 * lazily on the first draw, on reset, and when a gesture ends with the image covering less area
 * than the view. A drag reapplies its full offset to the matrix saved at touch-down, and at a
 * horizontal edge it hands the drag back to the parent. A touch lifted within 100 ms is reported
 * as a toggle.
 */
package com.galnovio.wonderfie.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.galnovio.wonderfie.log.Logger;

public final class ZoomImageView extends ImageView {

	float downX;

	float downY;
	private int targetWidth;
	private int targetHeight;
	private OnToggleListener tapListener;
	private long downTime;
	private boolean centered;
	private ViewGroup parent;

	PointF lastPoint;
	PointF midPoint;
	float oldDistance;
	Bitmap bitmap;
	Matrix savedMatrix;
	int touchMode;
	Matrix tempMatrix;
	Matrix imageMatrix;

	public ZoomImageView(final Context context, final ViewGroup parent) {
		super(context);
		this.downX = 0;
		this.downY = 0;
		this.lastPoint = new PointF();
		this.midPoint = new PointF();
		this.oldDistance = 1f;
		this.tempMatrix = new Matrix();
		this.savedMatrix = new Matrix();
		this.touchMode = 0;
		this.centered = false;
		this.parent = parent;
	}

	/**
	 * Distance between the first two pointers, so at least two pointers must be down.
	 */
	private static float spacing(final MotionEvent me) {
		final float dx = me.getX(0) - me.getX(1);
		final float dy = me.getY(0) - me.getY(1);
		return FloatMath.sqrt(dx * dx + dy * dy);
	}

	/**
	 * Sizes come from the layout params, not the measured size. Centred mode keeps the natural
	 * size, so a 200x100 bitmap in a 400x300 view is shifted by 100, 100. Otherwise the bitmap is
	 * scaled by the smaller fit ratio. With a 400x800 view, an 800x400 bitmap and no target size,
	 * scale is 0.5, dy is (800-200)/2 = 300 and dx stays 0.
	 */
	private void computeMatrix() {
		float dy = 0.0f;
		this.imageMatrix = new Matrix();
		float dx;
		if (this.centered) {
			dx = getLayoutParams().width / 2.0f
					- this.bitmap.getWidth() / 2.0f;
			dy = getLayoutParams().height / 2.0f
					- this.bitmap.getHeight() / 2.0f;
		} else {
			float widthScale = (float) (this.targetWidth == 0 ? getLayoutParams().width
					: this.targetWidth) / this.bitmap.getWidth();
			float scale = Math.min(widthScale, (float) (this.targetHeight == 0 ? getLayoutParams().height
					: this.targetHeight) / this.bitmap.getHeight());
			if (scale == widthScale) {
				dy = (getLayoutParams().height - this.bitmap.getHeight() * scale) / 2.0f;
				dx = this.targetWidth != 0 ? (getLayoutParams().width - this.bitmap
						.getWidth() * scale) / 2.0f : 0.0f;
			} else {
				dx = (getLayoutParams().width - this.bitmap.getWidth() * scale) / 2.0f;
				if (this.targetHeight != 0) {
					dy = (getLayoutParams().height - this.bitmap
							.getHeight() * scale) / 2.0f;
				}
			}
			this.imageMatrix.postScale(scale, scale);
		}
		Logger.debug(getClass(), "dx:" + dx + ",dy:" + dy);
		this.imageMatrix.postTranslate(dx, dy);
	}

	public final void reset() {
		this.touchMode = 0;
		computeMatrix();
		invalidate();
	}

	public final void setTapListener(OnToggleListener listener) {
		this.tapListener = listener;
	}

	public final void setCentered() {
		this.centered = true;
	}

	@Override
	protected final void onDraw(final Canvas canvas) {
		if (this.bitmap != null) {
			final Paint p = new Paint();
			p.setAntiAlias(true);
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
				canvas.save();
				if (this.imageMatrix == null) {
					computeMatrix();
				}
				
				canvas.drawBitmap(this.bitmap, this.imageMatrix, p);
				canvas.restore();
		}
	}

	@Override
	public final boolean onTouchEvent(final MotionEvent me) {
		boolean handled = false;

		try {

			// touchMode 1 is drag and 2 is pinch.
			switch (me.getAction() & MotionEvent.ACTION_MASK) {
				default: {
					break;
				}

				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP: {
					// Any up event within 100 ms of the last ACTION_DOWN counts as a tap,
					// including the lift of a second finger.
					if ((System.currentTimeMillis() - this.downTime) > 100) {
						
					} else if (this.tapListener != null) {
						this.tapListener.onToggle();
					}
	
					this.touchMode = 0;
					final float[] origin = new float[2];
					origin[0] = 0;
					origin[1] = 0;
					this.imageMatrix.mapPoints(origin);
			
					float[] corner = new float[2];
					corner[0] = this.bitmap.getWidth();
					corner[1] = this.bitmap.getHeight();
					this.imageMatrix.mapPoints(corner);
					// Snap back when the image is smaller than the view.
					boolean smallerThanView = (corner[0] - origin[0]) * (corner[1] - origin[1]) < getLayoutParams().width
							* getLayoutParams().height;
					if (smallerThanView) {
						computeMatrix();
						this.parent.requestDisallowInterceptTouchEvent(true);
						invalidate();
					}
	
					break;
				}
	
				case MotionEvent.ACTION_DOWN: {
					this.downTime = System.currentTimeMillis();
					this.touchMode = 1;
					this.downX = me.getX();
					this.downY = me.getY();
					// Drag and pinch both build on this saved matrix, so each move applies the
					// total change since the gesture began rather than a single step.
					this.savedMatrix.set(this.imageMatrix);
					this.parent.requestDisallowInterceptTouchEvent(true);
	
					break;
				}
	
				case MotionEvent.ACTION_MOVE: {
					if (this.touchMode == 2) {
						this.tempMatrix.set(this.savedMatrix);
						float scale = spacing(me);
						// The scale is relative to the spacing at pointer-down. Fingers moving
						// from 200 to 300 px apart give 1.5 times the saved matrix, scaled about
						// the starting midpoint.
						scale = scale / this.oldDistance;
						this.tempMatrix.postScale(scale, scale, this.midPoint.x, this.midPoint.y);
						this.imageMatrix.set(this.tempMatrix);
						invalidate();
					} else if (this.touchMode == 1) {
						float dx = me.getX() - this.downX;
						float[] origin = new float[2];
						origin[0] = 0;
						origin[1] = 0;
						this.imageMatrix.mapPoints(origin);
						float[] corner = new float[2];
						corner[0] = this.bitmap.getWidth();
						corner[1] = 0;
						this.imageMatrix.mapPoints(corner);
						// At a horizontal edge, let the parent take over the drag.
						if (origin[0] >= 0 && dx >= 0
								|| dx <= 0 && corner[0] <= getLayoutParams().width) {
							// handled stays false here, so the parent receives the rest of the
							// gesture.
							this.parent.requestDisallowInterceptTouchEvent(false);
							return handled;
						} else {
							float dy = me.getY() - this.downY;
							this.tempMatrix.set(this.savedMatrix);
							this.tempMatrix.postTranslate(dx, dy);
							this.imageMatrix.set(this.tempMatrix);
							invalidate();
						}
					}
	
					break;
				}
	
				case MotionEvent.ACTION_POINTER_DOWN: {
					// After a pinch, the next up event sets touchMode to 0, so the remaining
					// finger does not drag until a new ACTION_DOWN.
					this.touchMode = 2;
					this.oldDistance = spacing(me);
					this.savedMatrix.set(this.imageMatrix);
					this.midPoint.set((me.getX(0) + me.getX(1)) / 2,
							(me.getY(0) + me.getY(1)) / 2);
					this.parent.requestDisallowInterceptTouchEvent(true);
	
					break;
				}
			}
			handled = true;

		} catch (Exception e) {
			// Any exception is printed and the event is reported as unhandled.
			e.printStackTrace();
		}

		return handled;
	}

	@Override
	public final void setImageBitmap(final Bitmap bm) {
		super.setImageBitmap(bm);
		// The view takes ownership of its bitmaps: the previous one is recycled here, so callers
		// must not draw it again after replacing it.
		if (this.bitmap != null) {
			if (!this.bitmap.isRecycled()) {
				this.bitmap.recycle();
			}

			this.bitmap = null;
			System.gc();
			System.runFinalization();
		}

		this.bitmap = bm;
	}
}
