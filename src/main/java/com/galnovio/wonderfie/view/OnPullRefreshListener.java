package com.galnovio.wonderfie.view;

/**
 * What a PullToRefreshView asks for: a refresh (tip set when it was started by code rather than by a
 * pull, so the caller may show its own loading hint) or the next page.
 */
public interface OnPullRefreshListener {

	void onRefresh(boolean tip);

	void onLoadMore(int position);
}
