package com.galnovio.graphlibray.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows the matting pen's size as a dot and hands the size on.
 */
public class PenView extends View
{
	/** The smallest pen, in pixels; the seek bar's progress adds to it. */
	static final int MIN_SIZE = 4;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnPenChangeListener listener;
	private int penSize = MIN_SIZE;

	public PenView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		paint.setColor(Color.WHITE);
	}

	public void setOnPenChangeListener(OnPenChangeListener listener)
	{
		this.listener = listener;
	}

	/** The seek bar's progress (0 and up). */
	public void setPenSize(int progress)
	{
		penSize = MIN_SIZE + progress;
		invalidate();
		if (listener != null)
		{
			listener.setMattingSize(penSize);
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(penSize / 2f, getHeight() / 2f), paint);
	}
}
