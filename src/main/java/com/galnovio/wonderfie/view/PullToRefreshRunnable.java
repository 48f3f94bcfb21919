/*
 * Resets a PullToRefreshView after a refresh or a load. Both branches hide the header by setting
 * its top margin to minus pullHeight, then restore the arrow and clear the text and spinner of the
 * side that was busy. State 1 resets the header and the refresh state, state 0 resets the footer
 * and the load state, and any other state leaves the view untouched.
 */
package com.galnovio.wonderfie.view;

import android.view.View;
import com.galnovio.resource.ResIds;

final class PullToRefreshRunnable implements Runnable {

	final PullToRefreshView pullView;

	PullToRefreshRunnable(PullToRefreshView view) {
		pullView = view;
	}

	@Override
	public final void run() {
		if (pullView.state == 1) {
			pullView.setHeaderTopMargin(-pullView.pullHeight);
			pullView.headerArrow.setVisibility(View.VISIBLE);
			pullView.headerArrow.setImageResource(ResIds.pullHeaderArrow);
			pullView.headerText.setText("");
			pullView.headerProgress.setVisibility(View.GONE);
			pullView.resetRefreshState();
		} else if(pullView.state == 0) {
			pullView.setHeaderTopMargin(-pullView.pullHeight);
			pullView.footerArrow.setVisibility(View.VISIBLE);
			pullView.footerArrow.setImageResource(ResIds.pullFooterArrow);
			pullView.footerText.setText("");
			pullView.footerProgress.setVisibility(View.GONE);
			
			pullView.resetLoadState();
			pullView.resetFooterArrow();
			pullView.clearState();
		}
	}
}
