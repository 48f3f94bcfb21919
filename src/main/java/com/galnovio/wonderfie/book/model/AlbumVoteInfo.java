package com.galnovio.wonderfie.book.model;

import android.content.Context;

import com.galnovio.wonderfie.WFApp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The votes of an album: how many, and who chose which of the six options ("voters": option to
 * names). The last answer for each album is kept in prefs "data" to be shown while a new one loads.
 */
public class AlbumVoteInfo {

	private final JSONObject json;

	public AlbumVoteInfo(JSONObject json) {
		this.json = json;
	}

	public long getCount() {
		return json.optLong("count");
	}

	public JSONObject getVoters() {
		return json.optJSONObject("voters");
	}

	public void save(String nbr) {
		WFApp.getInstance().getSharedPreferences("data", Context.MODE_PRIVATE).edit()
				.putString("voteinfo_" + nbr, json.toString()).commit();
	}

	/** The votes last heard for the album, null when none were. */
	public static AlbumVoteInfo load(String nbr) {
		String saved = WFApp.getInstance().getSharedPreferences("data", Context.MODE_PRIVATE)
				.getString("voteinfo_" + nbr, null);
		try {
			return saved == null ? null : new AlbumVoteInfo(new JSONObject(saved));
		} catch (JSONException e) {
			return null;
		}
	}
}
