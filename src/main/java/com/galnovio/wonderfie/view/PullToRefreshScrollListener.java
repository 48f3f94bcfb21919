/*
 * Drives pull-up paging for a PullToRefreshView from list scroll events, then forwards the events
 * to the view's own scrollListener. Near the end of the list it shows the footer loader once the
 * last item is visible. It also bumps pageNumber once for each new item count.
 */
package com.galnovio.wonderfie.view;

import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import com.galnovio.wonderfie.log.Logger;

final class PullToRefreshScrollListener implements AbsListView.OnScrollListener {
	
	final PullToRefreshView pullView;

	PullToRefreshScrollListener(PullToRefreshView view) {
		pullView = view;
	}

	@Override
	public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (pullView.isPullUpEnabled()) {
			// Skipped while either refreshState or loadState is REFRESHING.
			if ((totalItemCount > 0) && pullView.canLoadMore 
					&& (pullView.refreshState != PullToRefreshView.REFRESHING)
					&& (pullView.loadState != PullToRefreshView.REFRESHING)) {
				int itemsPerRow = 1;
				if (absListView instanceof GridView) {
					itemsPerRow = ((GridView) absListView).getNumColumns();
				}

				int totalItems = totalItemCount - 1;
				// Fires once fewer than about two rows remain unseen. With 20 items in 1 column,
				// preloadBuffer is 17, so it fires when firstVisibleItem plus visibleItemCount
				// reaches 18; a 3-column grid gives 13.
				int preloadBuffer = totalItems - 2 * itemsPerRow;
				if ((firstVisibleItem + visibleItemCount) > preloadBuffer) {
					if (((firstVisibleItem + visibleItemCount) == totalItemCount)
							&& (pullView.footerProgress.getVisibility() != View.VISIBLE)) {
						pullView.loadMore();
					}

					// lastTotalCount makes each item count produce only one page request. If the
					// count has not grown, the method returns early and the forwarded onScroll is
					// skipped.
					if (pullView.lastTotalCount != totalItemCount) {
						pullView.lastTotalCount = totalItemCount;
						++pullView.pageNumber;
						if (pullView.loadListener != null) {
							pullView.loadListener.onLoad(pullView.pageNumber);
						}
					} else {
						return;
					}
				}
			}
		}
		
		if (pullView.scrollListener != null) {
			pullView.scrollListener.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
		Logger.debug(getClass(), "onScrollStateChanged");
		if (pullView.scrollListener != null) {
			pullView.scrollListener.onScrollStateChanged(absListView, scrollState);
		}
	}
}
