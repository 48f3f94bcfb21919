/*
 * Sends the AlbumVoteInfo from a successful answer to updateVoteCount; an error answer is dropped
 * without a message, so the counts on screen stay unchanged.
 */
package com.galnovio.wonderfie.book.gui;

import com.galnovio.wonderfie.base.ApiResult;
import com.galnovio.wonderfie.base.ResultListener;
import com.galnovio.wonderfie.book.model.AlbumVoteInfo;

/**
 * The album's votes have come: they replace the ones shown.
 */
final class VoteInfoResultListener implements ResultListener {

	final BookExploreDetailActivity activity;

	VoteInfoResultListener(BookExploreDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(ApiResult result) {
		if (!result.hasError()) {
			activity.updateVoteCount((AlbumVoteInfo) result.getData());
		}
	}
}
