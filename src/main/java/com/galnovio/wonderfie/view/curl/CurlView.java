package com.galnovio.wonderfie.view.curl;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.galnovio.wonderfie.view.OnToggleListener;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Turns the pages of a PageProvider with a page curl: a drag to the left folds the page over a
 * vertical line that follows the finger and shows the next page under it; a drag to the right
 * brings the previous page back. Released past the middle the turn completes, else it falls back.
 * A tap goes to the toggle listener. Pages are rendered on a worker thread and kept for the
 * current page and its neighbours.
 */
public class CurlView extends View
{
	/** Told the page index after a completed turn. */
	public interface PageCallback
	{
		void onPageChanged(int index);
	}

	/** Told when a turn starts and when it has settled. */
	public interface AnimationListener
	{
		void onCurlStart();

		void onCurlEnd();
	}

	private PageProvider provider;
	private int currentIndex;
	private final SparseArray<PageRenderTarget> pages = new SparseArray<>();
	private final Set<Integer> rendering = new HashSet<>();
	private ExecutorService renderer;
	/** x of the fold while a page turns, -1 when none does. */
	private float fold = -1;
	/** 1 while turning forward, -1 back, 0 when not turning. */
	private int direction;
	private float downX;
	private long downTime;
	private ValueAnimator animator;
	private OnTouchListener touchListener;
	private PageCallback pageCallback;
	private AnimationListener animationListener;
	private OnToggleListener toggleListener;
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Rect rect = new Rect();

	public CurlView(Context context)
	{
		super(context);
	}

	public void init()
	{
		if (renderer == null)
		{
			renderer = Executors.newSingleThreadExecutor();
		}
	}

	public void setPageProvider(PageProvider provider)
	{
		this.provider = provider;
		clearPages();
		invalidate();
	}

	public int getCurrentIndex()
	{
		return currentIndex;
	}

	public void setCurrentIndex(int index)
	{
		int count = provider == null ? 0 : provider.getPageCount();
		currentIndex = Math.max(0, Math.min(index, count - 1));
		invalidate();
	}

	/** Drops a turn in progress. */
	public void reset()
	{
		ValueAnimator running = animator;
		animator = null;
		if (running != null)
		{
			running.cancel();
		}
		fold = -1;
		direction = 0;
		invalidate();
	}

	public void onPause()
	{
		reset();
		clearPages();
	}

	public void onResume()
	{
		invalidate();
	}

	public void setTouchListener(OnTouchListener listener)
	{
		touchListener = listener;
	}

	public void setPageCallback(PageCallback callback)
	{
		pageCallback = callback;
	}

	public void setAnimationListener(AnimationListener listener)
	{
		animationListener = listener;
	}

	public void setToggleListener(OnToggleListener listener)
	{
		toggleListener = listener;
	}

	private void clearPages()
	{
		synchronized (pages)
		{
			pages.clear();
			rendering.clear();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		clearPages();
	}

	/** The rendered page, or null while it is being rendered (it is asked for then). */
	private PageRenderTarget page(final int index)
	{
		final PageProvider source = provider;
		final int w = getWidth();
		final int h = getHeight();
		if (source == null || index < 0 || index >= source.getPageCount() || w == 0 || h == 0)
		{
			return null;
		}
		synchronized (pages)
		{
			PageRenderTarget target = pages.get(index);
			if (target != null || rendering.contains(index))
			{
				return target;
			}
			rendering.add(index);
		}
		init();
		renderer.execute(new Runnable()
		{
			@Override
			public void run()
			{
				PageRenderTarget target = new PageRenderTarget();
				source.drawPage(target, w, h, index);
				synchronized (pages)
				{
					if (source == provider && rendering.remove(index))
					{
						pages.put(index, target);
					}
				}
				postInvalidate();
			}
		});
		return null;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		int w = getWidth();
		int h = getHeight();
		synchronized (pages)
		{
			for (int i = pages.size() - 1; i >= 0; i--)
			{
				if (Math.abs(pages.keyAt(i) - currentIndex) > 1)
				{
					pages.removeAt(i);
				}
			}
		}
		if (direction == 0 || fold < 0)
		{
			drawPage(canvas, page(currentIndex), w, h);
			page(currentIndex + 1);
			page(currentIndex - 1);
			return;
		}
		PageRenderTarget under = direction > 0 ? page(currentIndex + 1) : page(currentIndex);
		PageRenderTarget top = direction > 0 ? page(currentIndex) : page(currentIndex - 1);
		drawPage(canvas, under, w, h);
		canvas.save();
		canvas.clipRect(0, 0, fold, h);
		drawPage(canvas, top, w, h);
		canvas.restore();
		// the back of the folded part lies mirrored to the left of the fold
		float backLeft = Math.max(0, 2 * fold - w);
		paint.setColor(0xFFE0E0E0);
		canvas.drawRect(backLeft, 0, fold, h, paint);
		if (top != null)
		{
			paint.setColor(top.backgroundColor);
			canvas.drawRect(backLeft, 0, fold, h, paint);
		}
		paint.setColor(0x66000000);
		canvas.drawRect(fold, 0, Math.min(w, fold + w / 40f), h, paint);
	}

	private void drawPage(Canvas canvas, PageRenderTarget target, int w, int h)
	{
		if (target == null)
		{
			canvas.drawColor(Color.BLACK);
			return;
		}
		canvas.drawColor(target.backgroundColor);
		if (target.bitmap != null)
		{
			rect.set(0, 0, w, h);
			canvas.drawBitmap(target.bitmap, null, rect, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (touchListener != null && touchListener.onTouch(this, event))
		{
			return true;
		}
		int count = provider == null ? 0 : provider.getPageCount();
		float dx = event.getX() - downX;
		switch (event.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			if (animator != null)
			{
				return false;
			}
			downX = event.getX();
			downTime = event.getEventTime();
			direction = 0;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (direction == 0 && Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop())
			{
				if (dx < 0 && currentIndex + 1 < count)
				{
					direction = 1;
				}
				else if (dx > 0 && currentIndex > 0)
				{
					direction = -1;
				}
				if (direction != 0 && animationListener != null)
				{
					animationListener.onCurlStart();
				}
			}
			if (direction != 0)
			{
				fold = Math.max(0, Math.min(getWidth(), direction > 0 ? getWidth() + dx : dx));
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (direction == 0)
			{
				if (event.getActionMasked() == MotionEvent.ACTION_UP && event.getEventTime() - downTime < 300
						&& toggleListener != null)
				{
					toggleListener.onToggle();
				}
				return true;
			}
			boolean complete = direction > 0 ? fold < getWidth() / 2f : fold > getWidth() / 2f;
			settle(complete);
			return true;
		default:
			return true;
		}
	}

	/** Lets the fold run to the end of the turn, or back when the turn is dropped. */
	private void settle(final boolean complete)
	{
		float end = (direction > 0) == complete ? 0 : getWidth();
		animator = ValueAnimator.ofFloat(fold, end);
		animator.setDuration(250);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator animation)
			{
				fold = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.addListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationEnd(Animator animation)
			{
				if (animator != animation)
				{
					return;
				}
				animator = null;
				int turned = complete ? direction : 0;
				fold = -1;
				direction = 0;
				currentIndex += turned;
				invalidate();
				if (turned != 0 && pageCallback != null)
				{
					pageCallback.onPageChanged(currentIndex);
				}
				if (animationListener != null)
				{
					animationListener.onCurlEnd();
				}
			}
		});
		animator.start();
	}
}
