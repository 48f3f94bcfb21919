package com.galnovio.wonderfie.book.task;

import android.app.Activity;
import android.os.Bundle;

import com.galnovio.wonderfie.base.ActionParams;
import com.galnovio.wonderfie.base.ApiResult;
import com.galnovio.wonderfie.base.BaseAction;
import com.galnovio.wonderfie.book.model.Album;
import com.galnovio.wonderfie.book.model.AlbumVoteInfo;
import com.galnovio.wonderfie.book.model.VoteResult;
import com.galnovio.wonderfie.remote.GatewayRequest;
import com.galnovio.wonderfie.remote.ResponseParser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's "album" calls for the explore screens. The result's data is the model of the
 * answer: an Album, an AlbumVoteInfo, a VoteResult or the list of Albums.
 */
public class BookRequestTask extends BaseAction {

	/** The public albums; no value. */
	public static final int EXPLORE = 2015082100;
	/** One album; the value is the extras with "magNbr". */
	public static final int ALBUM = 2015082101;
	/** A vote; the value is {AlbumNbr, vote (1..6)}. */
	public static final int VOTE = 2014121701;
	/** The votes of an album; the value is its number. */
	public static final int VOTE_INFO = 2014121702;
	/** An abuse report; the value is {AlbumNbr, reason}. */
	public static final int ABUSE = 2015082102;

	public BookRequestTask(Activity activity) {
		super(activity);
	}

	@Override
	public ApiResult handle(int actionId, ActionParams params) {
		try {
			GatewayRequest request;
			switch (actionId) {
			case EXPLORE:
				request = new GatewayRequest("album", "explore");
				break;
			case ALBUM:
				request = new GatewayRequest("album", "detail");
				request.addParam("nbr", ((Bundle) params.getValue()).getString("magNbr"));
				break;
			case VOTE_INFO:
				request = new GatewayRequest("album", "voteinfo");
				request.addParam("nbr", (String) params.getValue());
				break;
			case VOTE:
				request = new GatewayRequest("album", "vote");
				request.addParam("nbr", ((JSONObject) params.getValue()).getString("AlbumNbr"));
				request.addParam("vote", ((JSONObject) params.getValue()).getString("vote"));
				break;
			default:
				request = new GatewayRequest("album", "abuse");
				request.addParam("nbr", ((JSONObject) params.getValue()).getString("AlbumNbr"));
				request.addParam("reason", ((JSONObject) params.getValue()).getString("reason"));
				break;
			}
			ApiResult result = ResponseParser.parseResponse(request);
			if (!result.hasError()) {
				JSONObject data = (JSONObject) result.getData();
				if (actionId == EXPLORE) {
					List<Album> albums = new ArrayList<Album>();
					JSONArray list = data.getJSONArray("albums");
					for (int i = 0; i < list.length(); i++) {
						albums.add(new Album(list.getJSONObject(i)));
					}
					result.setData(albums);
				} else if (actionId == ALBUM) {
					result.setData(new Album(data.getJSONObject("album")));
				} else if (actionId == VOTE_INFO) {
					AlbumVoteInfo info = new AlbumVoteInfo(data);
					info.save((String) params.getValue());
					result.setData(info);
				} else if (actionId == VOTE) {
					VoteResult vote = new VoteResult(data);
					vote.save(((JSONObject) params.getValue()).getString("AlbumNbr"));
					result.setData(vote);
				}
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ResponseParser.getDefaultResult();
	}
}
