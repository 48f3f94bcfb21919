package com.galnovio.wonderfie.template.object;

import android.os.Parcelable;
import android.text.TextUtils;

import com.galnovio.wonderfie.object.ImagePosition;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A downloadable template: the server's row it was read from, its seq, name and type. Subclasses read
 * their own fields from the row in parseData and say where their files are kept.
 */
public abstract class TemplateObject implements Parcelable {
	protected JSONObject rowData;
	protected int seq;
	protected String name;
	protected int type;

	public abstract void parseData();

	public abstract int getTempType();

	public abstract String getTempTypeName();

	/** The folder the template's files are downloaded to. */
	public abstract String dlBasePath();

	/** Takes a server row and reads the fields from it. */
	public void setRowData(JSONObject row) {
		rowData = row;
		parseData();
	}

	public JSONObject getRowData() {
		return rowData;
	}

	public String getName() {
		return name;
	}

	public int getSeq() {
		return seq;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public void setType(int type) {
		this.type = type;
	}

	/** The slots of a "position" value, a JSON array of {left, top, width, height}; empty when there is none. */
	protected List<ImagePosition> parseImagePositions(String json) {
		List<ImagePosition> list = new ArrayList<ImagePosition>();
		if (TextUtils.isEmpty(json)) {
			return list;
		}
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				ImagePosition position = new ImagePosition();
				position.left = item.optInt("left");
				position.top = item.optInt("top");
				position.width = item.optInt("width");
				position.height = item.optInt("height");
				list.add(position);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
