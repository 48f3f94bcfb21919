/*
 * Holds one template fill: a list with one ImagePos or null per slot, plus the edited texts and
 * the widgets. Only each slot's path, transform, scale and effect and the texts go into a Parcel.
 * A restored fill therefore has a null rect and a zero width in each ImagePos, and its widgets
 * must be set again.
 */
package com.galnovio.wonderfie.book.object;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.galnovio.wonderfie.source.mag.MagDetailText;
import com.galnovio.wonderfie.view.multiview.PinchWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * What was filled into a template: the photo of each slot (with its effect), the edited default
 * texts and the text widgets. The widgets live only as long as the screen; they are not parcelled.
 */
public class FillInPicture implements Parcelable {
	private final List<ImagePos> images = new ArrayList<ImagePos>();
	private List<MagDetailText> texts;
	private List<PinchWidget> widgets;

	/**
	 * Builds count null entries, so setImagePos works for indexes 0 to count-1; for example, new
	 * FillInPicture(3) gives three empty slots. addImagePos grows the list past count.
	 */
	public FillInPicture(int count) {
		for (int i = 0; i < count; i++) {
			images.add(null);
		}
	}

	public List<MagDetailText> getTexts() {
		return texts;
	}

	public void setTexts(List<MagDetailText> texts) {
		this.texts = texts;
	}

	public int getImageCount() {
		return images.size();
	}

	/**
	 * Returns null for a slot not yet filled; an index outside the list throws
	 * IndexOutOfBoundsException.
	 */
	public ImagePos getImagePos(int index) {
		return images.get(index);
	}

	public void addImagePos(ImagePos pos) {
		images.add(pos);
	}

	public void setImagePos(int index, ImagePos pos) {
		images.set(index, pos);
	}

	public List<PinchWidget> getWidgets() {
		return widgets;
	}

	public void setWidgets(List<PinchWidget> widgets) {
		this.widgets = widgets;
	}

	/** One slot's photo: its file, how it was moved and zoomed, its effect and its picture's rect. */
	public static class ImagePos {
		private String path;
		private float[] transform;
		/**
		 * A scale of 1 leaves the photo at its own size until setScale changes it.
		 */
		private float scale = 1f;
		private String effect = "";
		private Rect rect;
		private int width;

		public String getPath() {
			return path;
		}

		public void setPath(String path) {
			this.path = path;
		}

		public float[] getTransform() {
			return transform;
		}

		public void setTransform(float[] transform) {
			this.transform = transform;
		}

		public float getScale() {
			return scale;
		}

		public void setScale(float scale) {
			this.scale = scale;
		}

		public String getEffect() {
			return effect;
		}

		public void setEffect(String effect) {
			this.effect = effect;
		}

		public void setRect(Rect rect) {
			this.rect = rect;
		}

		public void setWidth(int width) {
			this.width = width;
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(images.size());
		for (ImagePos pos : images) {
			// A 0/1 marker before each entry keeps empty slots in their places; slots [A, null]
			// are written as 2, 1, A's fields, 0.
			dest.writeInt(pos == null ? 0 : 1);
			if (pos != null) {
				dest.writeString(pos.path);
				// A null transform is written as a null array, and createFloatArray reads it back
				// as null.
				dest.writeFloatArray(pos.transform);
				dest.writeFloat(pos.scale);
				dest.writeString(pos.effect);
			}
		}
		// A null texts list is written as such and comes back null.
		dest.writeTypedList(texts);
	}

	public static final Creator<FillInPicture> CREATOR = new Creator<FillInPicture>() {
		@Override
		public FillInPicture createFromParcel(Parcel in) {
			// Starts with no slots and appends them in order, so the slot indexes match the
			// writer's.
			FillInPicture fill = new FillInPicture(0);
			// The leading count drives the loop; a count of 0 gives a fill with no slots.
			for (int i = in.readInt(); i > 0; i--) {
				ImagePos pos = null;
				if (in.readInt() == 1) {
					pos = new ImagePos();
					pos.path = in.readString();
					pos.transform = in.createFloatArray();
					pos.scale = in.readFloat();
					pos.effect = in.readString();
				}
				fill.images.add(pos);
			}
			// Read after all the slots, matching the write order.
			fill.texts = in.createTypedArrayList(MagDetailText.CREATOR);
			return fill;
		}

		@Override
		public FillInPicture[] newArray(int size) {
			return new FillInPicture[size];
		}
	};
}
