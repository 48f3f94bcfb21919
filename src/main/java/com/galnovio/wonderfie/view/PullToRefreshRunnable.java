package com.galnovio.wonderfie.view;

import android.view.View;
import com.galnovio.resource.ResIds;

/**
 * Ends a refresh or load. State 1 resets the header and state 0 the footer: arrow shown again,
 * text cleared, spinner hidden. Any other state does nothing.
 */
final class PullToRefreshRunnable implements Runnable {

	final PullToRefreshView pullView;

	PullToRefreshRunnable(PullToRefreshView view) {
		pullView = view;
	}

	@Override
	public final void run() {
		if (pullView.state == 1) {
			PullToRefreshView.access$3000(pullView, -pullView.pullHeight);
			pullView.headerArrow.setVisibility(View.VISIBLE);
			pullView.headerArrow.setImageResource(ResIds.pullHeaderArrow);
			pullView.headerText.setText("");
			pullView.headerProgress.setVisibility(View.GONE);
			PullToRefreshView.access$3600(pullView);
		} else if(pullView.state == 0) {
			PullToRefreshView.access$3000(pullView, -pullView.pullHeight);
			pullView.footerArrow.setVisibility(View.VISIBLE);
			pullView.footerArrow.setImageResource(ResIds.pullFooterArrow);
			pullView.footerText.setText("");
			pullView.footerProgress.setVisibility(View.GONE);
			
			PullToRefreshView.access$4000(pullView);
			PullToRefreshView.access$4100(pullView);
			PullToRefreshView.access$4200(pullView);
		}
	}
}
