package com.galnovio.wonderfie.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galnovio.R;
import com.galnovio.resource.ResIds;
import com.galnovio.wonderfie.util.CommonUtils;

/**
 * Wraps a list or grid (its one child in the layout) with a header that a pull down reveals to
 * refresh and a footer that a pull up, or scrolling to the end, reveals to load more. Both slide with
 * the header's top margin: -pullHeight shows neither, 0 the header, -2 * pullHeight the footer.
 */
public class PullToRefreshView extends LinearLayout {

	/** refreshState / loadState: pulled, but not far enough to start. */
	static final int PULL = 2;
	/** refreshState / loadState: pulled far enough, starts on release. */
	static final int RELEASE = 3;
	/** refreshState / loadState: running until onRefreshComplete. */
	static final int REFRESHING = 4;

	/** Which end is pulled or running: 1 the header, 0 the footer, -1 neither. */
	int state = -1;
	int refreshState = PULL;
	int loadState = PULL;
	int pullHeight;
	ImageView headerArrow;
	TextView headerText;
	ProgressBar headerProgress;
	ImageView footerArrow;
	TextView footerText;
	ProgressBar footerProgress;
	boolean canLoadMore = true;
	int lastTotalCount;
	int pageNumber;
	OnLoadListener loadListener;
	AbsListView.OnScrollListener scrollListener;

	private View header;
	private AdapterView<?> adapterView;
	private OnPullRefreshListener refreshListener;
	private boolean pullDownEnabled = true;
	private boolean pullUpEnabled = true;
	private int lastY;
	private final int touchSlop;

	/** Told of each new page that scrolling reaches. */
	public interface OnLoadListener {
		void onLoad(int page);
	}

	public PullToRefreshView(Context context) {
		this(context, null);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		pullHeight = CommonUtils.dpToPx(context, 50);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof AdapterView) {
				adapterView = (AdapterView<?>) getChildAt(i);
			}
		}
		if (adapterView instanceof AbsListView) {
			((AbsListView) adapterView).setOnScrollListener(new PullToRefreshScrollListener(this));
		}
		header = new LinearLayout(getContext());
		headerArrow = new ImageView(getContext());
		headerText = new TextView(getContext());
		headerProgress = new ProgressBar(getContext());
		addBar((LinearLayout) header, headerArrow, headerText, headerProgress, ResIds.pullHeaderArrow);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, pullHeight);
		params.topMargin = -pullHeight;
		addView(header, 0, params);
		LinearLayout footer = new LinearLayout(getContext());
		footerArrow = new ImageView(getContext());
		footerText = new TextView(getContext());
		footerProgress = new ProgressBar(getContext());
		addBar(footer, footerArrow, footerText, footerProgress, ResIds.pullFooterArrow);
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, pullHeight));
	}

	private static void addBar(LinearLayout bar, ImageView arrow, TextView text, ProgressBar progress, int arrowRes) {
		bar.setGravity(Gravity.CENTER);
		arrow.setImageResource(arrowRes);
		progress.setVisibility(View.GONE);
		bar.addView(arrow);
		bar.addView(progress);
		bar.addView(text);
	}

	public void setOnRefreshListener(OnPullRefreshListener listener) {
		refreshListener = listener;
	}

	public void setPullDownEnabled(boolean enabled) {
		pullDownEnabled = enabled;
	}

	public void setPullUpEnabled(boolean enabled) {
		pullUpEnabled = enabled;
	}

	/**
	 * Shows the header refreshing and asks the listener for a refresh with tip set. The call is
	 * posted, so a listener set right after this call gets it.
	 */
	public void setRefreshing() {
		showRefreshing();
		post(new Runnable() {
			@Override
			public void run() {
				if (refreshListener != null) {
					refreshListener.onRefresh(true);
				}
			}
		});
	}

	/** Ends a refresh or load: the header or the footer slides away and is ready again. */
	public void onRefreshComplete() {
		post(new PullToRefreshRunnable(this));
	}

	private void showRefreshing() {
		state = 1;
		refreshState = REFRESHING;
		setHeaderTopMargin(0);
		headerArrow.setVisibility(View.GONE);
		headerProgress.setVisibility(View.VISIBLE);
		headerText.setText(R.string.loading);
	}

	/** Shows the footer loading and asks the listener for the next page. */
	void loadMore() {
		if (loadState == REFRESHING || refreshState == REFRESHING) {
			return;
		}
		state = 0;
		loadState = REFRESHING;
		setHeaderTopMargin(-2 * pullHeight);
		footerArrow.setVisibility(View.GONE);
		footerProgress.setVisibility(View.VISIBLE);
		footerText.setText(R.string.loading);
		if (refreshListener != null) {
			refreshListener.onLoadMore(pageNumber);
		}
	}

	void setHeaderTopMargin(int margin) {
		LayoutParams params = (LayoutParams) header.getLayoutParams();
		params.topMargin = margin;
		header.setLayoutParams(params);
	}

	private int getHeaderTopMargin() {
		return ((LayoutParams) header.getLayoutParams()).topMargin;
	}

	private boolean isAtTop() {
		View first = adapterView.getChildAt(0);
		return first == null || (adapterView.getFirstVisiblePosition() == 0 && first.getTop() >= adapterView.getPaddingTop());
	}

	private boolean isAtBottom() {
		View last = adapterView.getChildAt(adapterView.getChildCount() - 1);
		return last != null && adapterView.getLastVisiblePosition() == adapterView.getCount() - 1
				&& last.getBottom() <= adapterView.getHeight() - adapterView.getPaddingBottom();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		int y = (int) event.getRawY();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			lastY = y;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && adapterView != null
				&& refreshState != REFRESHING && loadState != REFRESHING) {
			int dy = y - lastY;
			if (dy > touchSlop && pullDownEnabled && isAtTop()) {
				state = 1;
				return true;
			}
			if (dy < -touchSlop && pullUpEnabled && isAtBottom()) {
				state = 0;
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			int margin = Math.max(-3 * pullHeight, Math.min(pullHeight, getHeaderTopMargin() + (y - lastY) / 2));
			lastY = y;
			if (state == 1) {
				margin = Math.max(margin, -pullHeight);
				refreshState = margin >= 0 ? RELEASE : PULL;
				headerArrow.setRotation(margin >= 0 ? 180 : 0);
			} else if (state == 0) {
				margin = Math.min(margin, -pullHeight);
				loadState = margin <= -2 * pullHeight ? RELEASE : PULL;
				footerArrow.setRotation(margin <= -2 * pullHeight ? 180 : 0);
			}
			setHeaderTopMargin(margin);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (state == 1 && refreshState == RELEASE) {
				showRefreshing();
				if (refreshListener != null) {
					refreshListener.onRefresh(false);
				}
			} else if (state == 0 && loadState == RELEASE) {
				loadMore();
			} else {
				setHeaderTopMargin(-pullHeight);
				state = -1;
			}
			return true;
		default:
			return true;
		}
	}

	/** The header is ready for the next pull: state PULL, its arrow turned back. */
	void resetRefreshState() {
		refreshState = PULL;
		headerArrow.setRotation(0);
	}

	void resetLoadState() {
		loadState = PULL;
	}

	void resetFooterArrow() {
		footerArrow.setRotation(0);
	}

	/** Neither end is pulled or running any more. */
	void clearState() {
		state = -1;
	}

	/** Whether scrolling to the end loads the next page. */
	boolean isPullUpEnabled() {
		return pullUpEnabled;
	}
}
