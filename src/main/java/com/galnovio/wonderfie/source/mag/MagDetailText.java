/*
 * Holds one text of a magazine template, read from a JSON item with a default for each missing
 * key; its words, font and colour can then be changed. It passes between screens as a Parcelable.
 * writeToParcel and the private Parcel constructor must keep the same field order, or every later
 * field is read from the wrong place.
 */
package com.galnovio.wonderfie.source.mag;

import android.os.Parcel;
import android.os.Parcelable;

import com.galnovio.wonderfie.util.CommonUtils;

import org.json.JSONObject;

/**
 * One default text of a magazine template: its words, font, size and colour, and its box in the
 * template's 640x960 coordinates. Read from an item of the template row's "texts".
 */
public class MagDetailText implements Parcelable {
	private String text;
	private String fontPath;
	private int textSize;
	private String color;
	/**
	 * The text's box in template coordinates; width and height are 0 when the item leaves them
	 * out.
	 */
	private int left, top, width, height;
	private float rotation;
	private String align;

	public MagDetailText(JSONObject item) {
		text = CommonUtils.optString(item, "text", "");
		fontPath = CommonUtils.optString(item, "font", "");
		// 16 when the item has no "size"; the colour defaults to black and the alignment to
		// "left".
		textSize = CommonUtils.optInt(item, "size", 16);
		color = CommonUtils.optString(item, "color", "#000000");
		left = CommonUtils.optInt(item, "left", 0);
		top = CommonUtils.optInt(item, "top", 0);
		width = CommonUtils.optInt(item, "width", 0);
		height = CommonUtils.optInt(item, "height", 0);
		rotation = CommonUtils.getFloat(item, "rotation");
		align = CommonUtils.optString(item, "align", "left");
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getFontPath() {
		return fontPath;
	}

	public void setFontPath(String fontPath) {
		this.fontPath = fontPath;
	}

	public int getTextSize() {
		return textSize;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public int getLeft() {
		return left;
	}

	public int getTop() {
		return top;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public float getRotation() {
		return rotation;
	}

	public String getAlign() {
		return align;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(text);
		dest.writeString(fontPath);
		dest.writeInt(textSize);
		dest.writeString(color);
		// The four box values go as one int array, which the Parcel constructor reads back with
		// createIntArray in the order left, top, width, height.
		dest.writeIntArray(new int[] { left, top, width, height });
		dest.writeFloat(rotation);
		dest.writeString(align);
	}

	/**
	 * Reads in the exact order that writeToParcel wrote; a new field has to be added at the same
	 * place in both.
	 */
	private MagDetailText(Parcel in) {
		text = in.readString();
		fontPath = in.readString();
		textSize = in.readInt();
		color = in.readString();
		int[] box = in.createIntArray();
		left = box[0];
		top = box[1];
		width = box[2];
		height = box[3];
		rotation = in.readFloat();
		align = in.readString();
	}

	public static final Creator<MagDetailText> CREATOR = new Creator<MagDetailText>() {
		@Override
		public MagDetailText createFromParcel(Parcel source) {
			return new MagDetailText(source);
		}

		@Override
		public MagDetailText[] newArray(int size) {
			return new MagDetailText[size];
		}
	};
}
