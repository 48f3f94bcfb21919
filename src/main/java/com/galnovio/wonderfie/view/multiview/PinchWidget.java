package com.galnovio.wonderfie.view.multiview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A picture placed on a MultiTouchView: moved, scaled and turned about its centre.
 */
public class PinchWidget {
	private Bitmap bitmap;
	private float centerX;
	private float centerY;
	private float scale = 1f;
	/** Radians. */
	private float angle;
	private int viewWidth;
	private int viewHeight;
	private String path;
	private boolean selected;

	public PinchWidget(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/** A new picture, drawn about the same centre. */
	void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void setViewSize(int width, int height) {
		viewWidth = width;
		viewHeight = height;
	}

	public void centerInView() {
		centerX = viewWidth / 2f;
		centerY = viewHeight / 2f;
	}

	/** Scales the picture to fit inside the view. */
	public void fitToView() {
		scale = Math.min((float) viewWidth / bitmap.getWidth(), (float) viewHeight / bitmap.getHeight());
	}

	public void setAngle(float radians) {
		angle = radians;
	}

	public float getAngle() {
		return angle;
	}

	public float getScale() {
		return scale;
	}

	public float getCenterX() {
		return centerX;
	}

	public float getCenterY() {
		return centerY;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public void select() {
		selected = true;
	}

	void deselect() {
		selected = false;
	}

	public boolean isSelected() {
		return selected;
	}

	void moveBy(float dx, float dy) {
		centerX += dx;
		centerY += dy;
	}

	void setScaleAndAngle(float scale, float angle) {
		this.scale = scale;
		this.angle = angle;
	}

	/** Where the picture's pixels go in the view. */
	public Matrix getMatrix() {
		Matrix matrix = new Matrix();
		matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
		matrix.postScale(scale, scale);
		matrix.postRotate((float) Math.toDegrees(angle));
		matrix.postTranslate(centerX, centerY);
		return matrix;
	}

	/** The corners in the view: top-left, top-right, bottom-right, bottom-left (x, y pairs). */
	float[] getCorners() {
		float w = bitmap.getWidth();
		float h = bitmap.getHeight();
		float[] corners = { 0, 0, w, 0, w, h, 0, h };
		getMatrix().mapPoints(corners);
		return corners;
	}

	boolean contains(float x, float y) {
		Matrix inverse = new Matrix();
		getMatrix().invert(inverse);
		float[] point = { x, y };
		inverse.mapPoints(point);
		return new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()).contains(point[0], point[1]);
	}

	/** Draws the picture scaled by the factor (1 on the view, more on a bigger picture of the same scene). */
	public void draw(Canvas canvas, float factor) {
		Matrix matrix = getMatrix();
		matrix.postScale(factor, factor);
		canvas.drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
	}
}
