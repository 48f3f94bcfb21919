/*
 * Carries only a template number between screens; the detail screen matches it against the seq of
 * the templates it knows to find the full template.
 */
package com.galnovio.wonderfie.source.mag;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A magazine template, known by its number.
 */
public class Magazine implements Parcelable {

	private int seq;

	public int getSeq() {
		return seq;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// seq is the only state, so it is the only value written and the only one createFromParcel
		// reads back.
		dest.writeInt(seq);
	}

	public static final Creator<Magazine> CREATOR = new Creator<Magazine>() {
		@Override
		public Magazine createFromParcel(Parcel source) {
			Magazine magazine = new Magazine();
			magazine.seq = source.readInt();
			return magazine;
		}

		@Override
		public Magazine[] newArray(int size) {
			return new Magazine[size];
		}
	};
}
