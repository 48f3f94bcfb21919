package com.galnovio.wonderfie.source.mag;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.galnovio.wonderfie.object.ImagePosition;
import com.galnovio.wonderfie.template.object.TemplateObject;
import com.galnovio.wonderfie.util.AppStorage;
import com.galnovio.wonderfie.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A magazine (poster) template from the server's "magList" rows: thumbnail, background and front
 * pictures, the photo slots ("position") and the default texts ("texts"). The pictures are read from
 * the magazine folder once downloaded, else from their URLs; an empty one is Integer 0 (none).
 */
public class MagDetailItem extends TemplateObject implements Parcelable {
	public static final String op = "magList";
	public static final String plugin = "wftpl";
	String thumb;
	String imgBg;
	String imgFront;
	long fsize;
	List<ImagePosition> positions;
	List<MagDetailText> texts;

	public MagDetailItem() {
		type = 2;
	}

	@Override
	public void parseData() {
		seq = CommonUtils.optInt(rowData, "MagSeq", 0);
		name = CommonUtils.optString(rowData, "name", "");
		thumb = CommonUtils.optString(rowData, "img", "");
		imgBg = CommonUtils.optString(rowData, "img_bg", "");
		imgFront = CommonUtils.optString(rowData, "img_front", "");
		fsize = CommonUtils.getLong(rowData, "fsize");
		positions = parseImagePositions(CommonUtils.optString(rowData, "position", ""));
		texts = new ArrayList<MagDetailText>();
		JSONArray array = rowData.optJSONArray("texts");
		for (int i = 0; array != null && i < array.length(); i++) {
			texts.add(new MagDetailText(array.optJSONObject(i)));
		}
	}

	/** Makes sure the magazine folder is there before a template's files are read from it. */
	public static void prepare() {
		AppStorage.getMagazineDir();
	}

	@Override
	public int getTempType() {
		return 2;
	}

	@Override
	public String getTempTypeName() {
		return "magazine";
	}

	@Override
	public String dlBasePath() {
		return AppStorage.getMagazineDir();
	}

	public String getThumb() {
		return thumb;
	}

	public long getFsize() {
		return fsize;
	}

	/** The files a download fetches: background, front and thumbnail, those that are given. */
	public List<String> getDownloadImages() {
		List<String> images = new ArrayList<String>();
		for (String url : new String[] { imgBg, imgFront, thumb }) {
			if (!TextUtils.isEmpty(url)) {
				images.add(url);
			}
		}
		return images;
	}

	private Object picture(String url) {
		if (TextUtils.isEmpty(url)) {
			return 0;
		}
		File local = new File(AppStorage.getLocalPath(dlBasePath(), url));
		return local.exists() ? local.getAbsolutePath() : url;
	}

	public Object getBackground() {
		return picture(imgBg);
	}

	public Object getForeground() {
		return picture(imgFront);
	}

	public List<ImagePosition> getImagePositions() {
		return positions;
	}

	public List<MagDetailText> getTexts() {
		return texts;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(rowData == null ? "{}" : rowData.toString());
	}

	public static final Creator<MagDetailItem> CREATOR = new Creator<MagDetailItem>() {
		@Override
		public MagDetailItem createFromParcel(Parcel source) {
			MagDetailItem item = new MagDetailItem();
			try {
				item.setRowData(new JSONObject(source.readString()));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return item;
		}

		@Override
		public MagDetailItem[] newArray(int size) {
			return new MagDetailItem[size];
		}
	};
}
