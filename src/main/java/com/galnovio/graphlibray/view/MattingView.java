/*
 * Lets the user correct the cut-out with a finger. Touch-down sets the pen from the current mode
 * and size. Each move or lift draws a line from the last point into resultBitmap, in image
 * coordinates. The lift records the bitmap as a session step and shows the owner's bottom bar
 * again.
 */
package com.galnovio.graphlibray.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Matting by hand on the cut-out: in mode 2 the pen erases (makes transparent), in mode 5 it
 * paints the photo back. Each stroke is a step of the session.
 */
public class MattingView extends CutoutView
{
	private final Paint pen = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnMattingTouchListener listener;
	/**
	 * Screen pixels; starts at PenView's smallest size, 4.
	 */
	private int penSize = PenView.MIN_SIZE;
	/**
	 * Image-space end of the last segment drawn; each move continues from here.
	 */
	private float lastX, lastY;

	public MattingView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		pen.setStyle(Paint.Style.STROKE);
		pen.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setOnMattingTouchListener(OnMattingTouchListener listener)
	{
		this.listener = listener;
	}

	public void setOriginalBitmap(Bitmap bitmap)
	{
		originalBitmap = bitmap;
	}

	/** The pen's size on the screen, in pixels. */
	public void setPenSize(int size)
	{
		penSize = size;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (originalBitmap == null)
		{
			// Refusing the touch-down means the rest of this gesture is not delivered here.
			return false;
		}
		updateMatrix();
		float[] point = toImage(event.getX(), event.getY());
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			if (listener != null)
			{
				listener.hideBottomBar();
			}
			if (resultBitmap == null)
			{
				// nothing cut yet: all of the photo is kept
				resultBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
			}
			// The pen is set up only on touch-down, so a mode or size change takes effect from the
			// next stroke.
			if (mode == 2)
			{
				pen.setShader(null);
				// CLEAR makes the pixels under the stroke transparent.
				pen.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			}
			else
			{
				pen.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
				// SRC with a shader of the photo copies the photo's own pixels back at the same
				// image position.
				pen.setShader(new BitmapShader(originalBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
			}
			// For example, penSize 20 and scale 2 give a 10-pixel stroke in the bitmap.
			pen.setStrokeWidth(penSize / scale);
			lastX = point[0];
			lastY = point[1];
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			// A lift draws its last segment before the step is saved, so that segment is part of
			// the step.
			new Canvas(resultBitmap).drawLine(lastX, lastY, point[0], point[1], pen);
			lastX = point[0];
			lastY = point[1];
			if (event.getAction() == MotionEvent.ACTION_UP)
			{
				bitmapChanged = true;
				session.addStep(resultBitmap);
				if (listener != null)
				{
					listener.showBottomBar();
				}
			}
			break;
		default:
			break;
		}
		invalidate();
		return true;
	}
}
