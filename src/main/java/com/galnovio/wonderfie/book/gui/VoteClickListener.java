/*
 * Each vote option gets its own listener. A click builds a JSON body with the album number and
 * this option's index, then sends it as a VOTE request with a progress display. The same object
 * receives the answer: on success the vote is saved and the returned counts are shown, and on
 * error only the server's message is toasted.
 */
package com.galnovio.wonderfie.book.gui;

import android.view.View;
import android.widget.Toast;

import com.galnovio.wonderfie.base.ActionParams;
import com.galnovio.wonderfie.base.ApiResult;
import com.galnovio.wonderfie.base.ResultListener;
import com.galnovio.wonderfie.book.model.VoteResult;
import com.galnovio.wonderfie.book.task.BookRequestTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Casts one of the six votes for the album; once the server has counted it, the vote is kept and
 * the result shown.
 */
final class VoteClickListener implements View.OnClickListener, ResultListener {

	final BookExploreDetailActivity activity;
	/**
	 * Sent to the server as text, so option 3 becomes "3"; the same int is passed to saveVote.
	 */
	final int voteIndex;

	VoteClickListener(BookExploreDetailActivity activity, int voteIndex) {
		this.activity = activity;
		this.voteIndex = voteIndex;
	}

	@Override
	public final void onClick(View v) {
		try {
			JSONObject value = new JSONObject();
			value.put("AlbumNbr", activity.album.getNbr());
			value.put("vote", String.valueOf(voteIndex));
			ActionParams params = new ActionParams(value);
			params.setShowProgress(true);
			new BookRequestTask(activity).start(BookRequestTask.VOTE, params, this);
		} catch (JSONException e) {
			// If building the JSON fails, the trace is printed and no request is sent.
			e.printStackTrace();
		}
	}

	@Override
	public final void onResult(ApiResult result) {
		if (result.hasError()) {
			Toast.makeText(activity, result.getMessage(), Toast.LENGTH_SHORT).show();
			return;
		}
		BookExploreDetailActivity.saveVote(activity, voteIndex);
		// The cast holds only if a successful VOTE answer's data is a VoteResult.
		BookExploreDetailActivity.showVoteResult(activity, (VoteResult) result.getData());
	}
}
