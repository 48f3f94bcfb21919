package com.galnovio.graphlibray.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * What the cut-out tools' views share: the photo, the cut-out made from it (the photo where it is
 * kept, transparent elsewhere), the part of the photo on show fitted into the view, the session's
 * steps, and a mode.
 */
abstract class CutoutView extends View
{
	GrabCutSession session;
	Bitmap originalBitmap;
	Bitmap resultBitmap;
	Rect cropRect;
	float scale = 1;
	boolean bitmapChanged;
	int mode;
	final Matrix matrix = new Matrix();
	private final Paint dimPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

	CutoutView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		dimPaint.setAlpha(70);
	}

	public void setSession(GrabCutSession session)
	{
		this.session = session;
	}

	public Bitmap getOriginalBitmap()
	{
		return originalBitmap;
	}

	public Bitmap getResultBitmap()
	{
		return resultBitmap;
	}

	/** Takes over the other tool's cut-out. */
	public void setResultBitmap(Bitmap bitmap)
	{
		resultBitmap = bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, true);
		bitmapChanged = false;
	}

	/** Whether the cut-out changed here since it was taken over. */
	public boolean isBitmapChanged()
	{
		return bitmapChanged;
	}

	public Rect getCropRect()
	{
		return cropRect;
	}

	public void setCropRect(Rect cropRect)
	{
		this.cropRect = cropRect;
	}

	public float getScale()
	{
		return scale;
	}

	public void setScale(float scale)
	{
		this.scale = scale;
	}

	public void setMode(int mode)
	{
		this.mode = mode;
	}

	public void redraw()
	{
		invalidate();
	}

	/** Called when the cut-out on show was replaced by a step of the session. */
	void onStepLoaded()
	{
	}

	public void undo()
	{
		resultBitmap = session.undo();
		bitmapChanged = true;
		onStepLoaded();
		invalidate();
	}

	public void redo()
	{
		resultBitmap = session.redo();
		bitmapChanged = true;
		onStepLoaded();
		invalidate();
	}

	/** Fits the part on show (the crop rect, or the whole photo) into the view. */
	void updateMatrix()
	{
		Rect part = cropRect != null ? cropRect : new Rect(0, 0, originalBitmap.getWidth(), originalBitmap.getHeight());
		matrix.setRectToRect(new RectF(part), new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		scale = matrix.mapRadius(1);
	}

	/** The photo point under a view point. */
	float[] toImage(float x, float y)
	{
		Matrix inverse = new Matrix();
		matrix.invert(inverse);
		float[] point = { x, y };
		inverse.mapPoints(point);
		return point;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if (originalBitmap == null)
		{
			return;
		}
		updateMatrix();
		if (resultBitmap == null)
		{
			canvas.drawBitmap(originalBitmap, matrix, paint);
			return;
		}
		canvas.drawBitmap(originalBitmap, matrix, dimPaint);
		canvas.drawBitmap(resultBitmap, matrix, paint);
	}

	public void release()
	{
		if (resultBitmap != null)
		{
			resultBitmap.recycle();
			resultBitmap = null;
		}
	}
}
