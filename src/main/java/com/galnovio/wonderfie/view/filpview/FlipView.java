/*
 * Keeps at most one child, the adapter's view for the current page, and rebuilds it through
 * showPage whenever the adapter, the page or the adapter's data changes. The frame takes every
 * touch itself, so a swipe is judged only on release, from the distance since the press. A flip
 * runs in two 150 ms halves. The page index changes at the midpoint, and the page listener is told
 * once the new page has turned in. A touch listener set from outside sees each event first and can
 * take it.
 */
package com.galnovio.wonderfie.view.filpview;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.galnovio.wonderfie.view.OnToggleListener;

/**
 * Shows one page of a ListAdapter at a time and flips to the next or previous one on a swipe to
 * the left or right: the page turns edge-on about its vertical axis and the new page turns in.
 * A tap goes to the toggle listener.
 */
public class FlipView extends FrameLayout
{
	/** Told the page shown after a flip. */
	public interface PageListener
	{
		void onPageFlipped(int page);
	}

	private ListAdapter adapter;
	private int currentPage;
	private View pageView;
	private PageListener pageListener;
	private OnTouchListener touchListener;
	private OnToggleListener toggleListener;
	private float downX;
	private long downTime;
	/**
	 * True from the start of a flip until its second half ends; releases in that time start no new
	 * flip or tap.
	 */
	private boolean flipping;

	/**
	 * Rebuilds the shown page when the adapter's data changes; it is registered only while that
	 * adapter is set.
	 */
	private final DataSetObserver observer = new DataSetObserver()
	{
		@Override
		public void onChanged()
		{
			showPage();
		}
	};

	public FlipView(Context context)
	{
		super(context);
	}

	public ListAdapter getAdapter()
	{
		return adapter;
	}

	public void setAdapter(ListAdapter adapter)
	{
		if (this.adapter != null)
		{
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null)
		{
			adapter.registerDataSetObserver(observer);
		}
		currentPage = 0;
		showPage();
	}

	public int getCurrentPage()
	{
		return currentPage;
	}

	public void setCurrentPage(int page)
	{
		int count = adapter == null ? 0 : adapter.getCount();
		// Clamped to the adapter's range: with 10 pages, 12 gives 9 and -3 gives 0; with no pages,
		// count - 1 is -1 and the max makes it 0.
		currentPage = Math.max(0, Math.min(page, count - 1));
		showPage();
	}

	public void setPageListener(PageListener listener)
	{
		pageListener = listener;
	}

	public void setTouchListener(OnTouchListener listener)
	{
		touchListener = listener;
	}

	public void setToggleListener(OnToggleListener listener)
	{
		toggleListener = listener;
	}

	private void showPage()
	{
		View old = pageView;
		// The old view is offered back for reuse; when the adapter returns that same view, it
		// stays in place and nothing is swapped. An empty or missing adapter leaves the frame
		// empty.
		pageView = adapter == null || adapter.getCount() == 0 ? null : adapter.getView(currentPage, old, this);
		if (old != pageView)
		{
			removeAllViews();
			if (pageView != null)
			{
				addView(pageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			}
		}
	}

	/** Turns the shown page edge-on, swaps in the page in the given direction, and turns it back. */
	private void flip(final int step)
	{
		if (pageView == null)
		{
			return;
		}
		flipping = true;
		final View view = pageView;
		// First half: a forward flip turns the page to -90 degrees and a flip back turns it to 90,
		// where it is edge-on and not seen.
		view.animate().rotationY(step > 0 ? -90 : 90).setDuration(150).withEndAction(new Runnable()
		{
			@Override
			public void run()
			{
				// The index moves only at the midpoint, while nothing shows; the new view then
				// starts edge-on from the other side and turns back to 0.
				currentPage += step;
				showPage();
				pageView.setRotationY(step > 0 ? 90 : -90);
				pageView.animate().rotationY(0).setDuration(150).withEndAction(new Runnable()
				{
					@Override
					public void run()
					{
						flipping = false;
						if (pageListener != null)
						{
							pageListener.onPageFlipped(currentPage);
						}
					}
				});
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		// Every event goes to this view's onTouchEvent, so the page views never get touches.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (touchListener != null && touchListener.onTouch(this, event))
		{
			return true;
		}
		int count = adapter == null ? 0 : adapter.getCount();
		float dx = event.getX() - downX;
		switch (event.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downTime = event.getEventTime();
			break;
		case MotionEvent.ACTION_UP:
			if (flipping)
			{
				break;
			}
			// A release beyond the touch slop counts as a swipe. To the left it flips forward only
			// if a next page exists, and to the right it flips back only from page 1 on; at either
			// end a swipe does nothing.
			if (Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop())
			{
				if (dx < 0 && currentPage + 1 < count)
				{
					flip(1);
				}
				else if (dx > 0 && currentPage > 0)
				{
					flip(-1);
				}
			}
			else if (event.getEventTime() - downTime < 300 && toggleListener != null)
			{
				// Reached for a release within the slop less than 300 ms after the press, which
				// counts as a tap.
				toggleListener.onToggle();
			}
			break;
		default:
			break;
		}
		// Always true, so this view stays the target for the rest of each gesture.
		return true;
	}
}
