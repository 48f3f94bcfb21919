package com.galnovio.wonderfie.book.model;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A shared album as the server describes it: its number, title, author and page images.
 */
public class Album {

	private final JSONObject json;

	public Album(JSONObject json) {
		this.json = json;
	}

	public String getNbr() {
		return json.optString("nbr");
	}

	public String getTitle() {
		return json.optString("title");
	}

	/** The author's member id. */
	public String getAuthor() {
		return json.optString("author");
	}

	public String getNickname() {
		return json.optString("nickname");
	}

	public String getAvatarUrl() {
		return json.optString("avatar");
	}

	/** When the album was shared, in ms. */
	public long getCreateTime() {
		return json.optLong("createTime");
	}

	public String getShareUrl() {
		return json.optString("shareUrl");
	}

	/** The page image URLs; the first is the cover. */
	public JSONArray getPages() {
		JSONArray pages = json.optJSONArray("pages");
		return pages != null ? pages : new JSONArray();
	}
}
