package com.galnovio.wonderfie.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose corners can be rounded.
 */
public class MyImageView extends ImageView
{
	private float[] radii;
	private final Path clipPath = new Path();
	private final RectF bounds = new RectF();
	private OnSizeChangedListener sizeListener;

	public MyImageView(Context context)
	{
		super(context);
	}

	public MyImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/** Rounds the corners: top-left, top-right, bottom-right, bottom-left, in pixels. */
	public void setCornerRadii(int topLeft, int topRight, int bottomRight, int bottomLeft)
	{
		radii = new float[] { topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft,
				bottomLeft };
		invalidate();
	}

	/** The listener told of the size each image is shown at: as it is set and as the view resizes. */
	public void setOnImageSizeListener(OnSizeChangedListener listener)
	{
		sizeListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		if (sizeListener != null)
		{
			sizeListener.onSizeChanged(w, h);
		}
	}

	@Override
	public void setImageDrawable(Drawable drawable)
	{
		super.setImageDrawable(drawable);
		if (sizeListener != null)
		{
			sizeListener.onSizeChanged(getWidth(), getHeight());
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if (radii != null)
		{
			bounds.set(0, 0, getWidth(), getHeight());
			clipPath.reset();
			clipPath.addRoundRect(bounds, radii, Path.Direction.CW);
			canvas.clipPath(clipPath);
		}
		super.onDraw(canvas);
	}
}
