package com.galnovio.wonderfie.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A photo in a template slot: it fills the slot as it is set, then one finger moves and two
 * fingers zoom it (through its image matrix). The state saved by saveState tells whether it was
 * moved or zoomed since.
 */
public class TouchImageView extends ImageView
{
	private final Matrix matrix = new Matrix();
	private final Matrix savedMatrix = new Matrix();
	private GestureDetector gestureDetector;
	private float lastX, lastY, lastDistance;

	public TouchImageView(Context context)
	{
		super(context);
		setScaleType(ScaleType.MATRIX);
	}

	public void setGestureDetector(GestureDetector detector)
	{
		gestureDetector = detector;
	}

	/** Back to the picture unmoved and unzoomed. */
	public void reset()
	{
		matrix.reset();
		setImageMatrix(matrix);
	}

	/** The picture fills the view, centred, its sides kept in proportion. */
	@Override
	public void setImageDrawable(Drawable drawable)
	{
		super.setImageDrawable(drawable);
		matrix.reset();
		if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0)
		{
			float scale = Math.max((float) getWidth() / drawable.getIntrinsicWidth(),
					(float) getHeight() / drawable.getIntrinsicHeight());
			matrix.setScale(scale, scale);
			matrix.postTranslate((getWidth() - drawable.getIntrinsicWidth() * scale) / 2,
					(getHeight() - drawable.getIntrinsicHeight() * scale) / 2);
		}
		setImageMatrix(matrix);
	}

	public void saveState()
	{
		savedMatrix.set(matrix);
	}

	public boolean isStateChanged()
	{
		return !savedMatrix.equals(matrix);
	}

	private static float distance(MotionEvent event)
	{
		float dx = event.getX(0) - event.getX(1);
		float dy = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (gestureDetector != null)
		{
			gestureDetector.onTouchEvent(event);
		}
		switch (event.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			lastDistance = distance(event);
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() > 1)
			{
				float d = distance(event);
				if (lastDistance > 0)
				{
					matrix.postScale(d / lastDistance, d / lastDistance, getWidth() / 2f, getHeight() / 2f);
				}
				lastDistance = d;
			}
			else
			{
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
			}
			lastX = event.getX();
			lastY = event.getY();
			setImageMatrix(matrix);
			break;
		default:
			break;
		}
		return true;
	}
}
