/*
 * Pauses an ImageLoader while a list scrolls and resumes it once scrolling stops, according to two
 * pause flags fixed at construction. Scroll callbacks are also passed on to a wrapped listener
 * when one is set.
 */
package com.c.a.b.listener;

import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;

public final class PauseOnScrollListener implements AbsListView.OnScrollListener {
	private ImageLoader engine;
	private final boolean pauseOnFling;
	private final boolean pauseOnTouchScroll;
	private final AbsListView.OnScrollListener wrappedListener;

	/**
	 * Uses pauseOnTouchScroll false and pauseOnFling true, so loading pauses only during a fling
	 * and goes on while the user drags the list.
	 */
	public PauseOnScrollListener(ImageLoader engine) {
		this(engine, false, true);
	}

	private PauseOnScrollListener(ImageLoader engine, boolean pauseOnTouchScroll, boolean pauseOnFling) {
		this.engine = engine;
		this.pauseOnTouchScroll = pauseOnTouchScroll;
		this.pauseOnFling = pauseOnFling;
		this.wrappedListener = null;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if(this.wrappedListener != null) {
			this.wrappedListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}

	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		switch(scrollState) {
			// Idle always resumes, whatever the pause flags are.
			case SCROLL_STATE_IDLE:
				this.engine.resume();
				break;
			case SCROLL_STATE_TOUCH_SCROLL:
				if(this.pauseOnTouchScroll) {
					this.engine.pause();
				}
				break;
			// This is the last case, so it needs no break; any other state changes nothing on the
			// engine and only reaches the forwarding below.
			case SCROLL_STATE_FLING:
				if(this.pauseOnFling) {
					this.engine.pause();
				}
		}

		if(this.wrappedListener != null) {
			this.wrappedListener.onScrollStateChanged(view, scrollState);
		}

	}
}
