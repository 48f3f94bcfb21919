package com.galnovio.wonderfie.book.model;

import org.json.JSONObject;

/**
 * The server's answer to a vote: the album's votes with this one counted.
 */
public class VoteResult extends AlbumVoteInfo {

	public VoteResult(JSONObject json) {
		super(json);
	}
}
