/*
 * A mutable book record. A new Book has empty strings for its text fields and null images, and it
 * reads as downloaded, front-synced, allowed to share publicly and not synced. writeToParcel and
 * CREATOR must keep the same field order; the page array travels as its JSON text, and the five
 * flags travel packed in one boolean array.
 */
package com.galnovio.wonderfie.book.object;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A book (album): a cover and a JSON array of page images, as stored in book_mstr or bundled.
 */
public class Book implements Parcelable
{
	/**
	 * Local key: BookRegistry and BookPageManager key their entries by it, and the home strip
	 * finds a book's view by it as the view tag.
	 */
	private int seq;
	private long time;
	private String name = "";
	private String frontPic = "";
	private String memSeq = "";
	/**
	 * After a successful upload, BookPageManager passes the server's nbr for the book to
	 * BookStore.updateBook.
	 */
	private String nbr = "";
	private String config = "";
	private String shareUrl = "";
	private String shareImageUrl = "";
	private String tag = "";
	private String tick = "";
	/**
	 * An entry starting with "/" is used as a full path, and any other entry is joined to the
	 * type's directory during upload; the field may be null.
	 */
	private JSONArray images;
	/**
	 * Picks the storage directory through BookStore.getBookDir.
	 */
	private int type;
	private int subType;
	private int status;
	/**
	 * These defaults hold only for a new Book; a parcelled one takes every flag from the parcel.
	 */
	private boolean downloaded = true;
	private boolean synced;
	private boolean deleted;
	private boolean sharePublicAllowed = true;
	private boolean frontSynced = true;

	public Book()
	{
	}

	public int getSeq() { return seq; }
	public void setSeq(int seq) { this.seq = seq; }
	public long getTime() { return time; }
	public void setTime(long time) { this.time = time; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getFrontPic() { return frontPic; }
	public void setFrontPic(String frontPic) { this.frontPic = frontPic; }
	public String getMemSeq() { return memSeq; }
	public void setMemSeq(String memSeq) { this.memSeq = memSeq; }
	public String getNbr() { return nbr; }
	public void setNbr(String nbr) { this.nbr = nbr; }
	public String getConfig() { return config; }
	public void setConfig(String config) { this.config = config; }
	public String getShareUrl() { return shareUrl; }
	public void setShareUrl(String shareUrl) { this.shareUrl = shareUrl; }
	public String getShareImageUrl() { return shareImageUrl; }
	public void setShareImageUrl(String shareImageUrl) { this.shareImageUrl = shareImageUrl; }
	public String getTag() { return tag; }
	public void setTag(String tag) { this.tag = tag; }
	public String getTick() { return tick; }
	public void setTick(String tick) { this.tick = tick; }
	public JSONArray getImages() { return images; }
	public void setImages(JSONArray images) { this.images = images; }
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	public int getSubType() { return subType; }
	public void setSubType(int subType) { this.subType = subType; }
	public int getStatus() { return status; }
	public void setStatus(int status) { this.status = status; }
	public boolean isDownloaded() { return downloaded; }
	public void setDownloaded(boolean downloaded) { this.downloaded = downloaded; }
	public boolean isSynced() { return synced; }
	public void setSynced(boolean synced) { this.synced = synced; }
	public boolean isDeleted() { return deleted; }
	public void setDeleted(boolean deleted) { this.deleted = deleted; }
	public boolean isSharePublicAllowed() { return sharePublicAllowed; }
	public void setSharePublicAllowed(boolean sharePublicAllowed) { this.sharePublicAllowed = sharePublicAllowed; }
	public boolean isFrontSynced() { return frontSynced; }
	public void setFrontSynced(boolean frontSynced) { this.frontSynced = frontSynced; }

	@Override
	public String toString()
	{
		return "Book[" + seq + " " + name + "]";
	}

	@Override
	public int describeContents()
	{
		// No file descriptors are written, so no content flags are set.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		out.writeInt(seq);
		out.writeLong(time);
		out.writeString(name);
		out.writeString(frontPic);
		out.writeString(memSeq);
		out.writeString(nbr);
		out.writeString(config);
		out.writeString(shareUrl);
		out.writeString(shareImageUrl);
		out.writeString(tag);
		out.writeString(tick);
		// Written as JSON text or null, so the reader can tell a missing array from an empty one.
		out.writeString(images == null ? null : images.toString());
		out.writeInt(type);
		out.writeInt(subType);
		out.writeInt(status);
		// The reader must build an array of exactly five and take the flags in this same order.
		out.writeBooleanArray(new boolean[] { downloaded, synced, deleted, sharePublicAllowed, frontSynced });
	}

	public static final Parcelable.Creator<Book> CREATOR = new Parcelable.Creator<Book>()
	{
		@Override
		public Book createFromParcel(Parcel in)
		{
			// Every field is overwritten below, so a default survives only in images, when its
			// text was null or failed to parse.
			Book book = new Book();
			book.seq = in.readInt();
			book.time = in.readLong();
			book.name = in.readString();
			book.frontPic = in.readString();
			book.memSeq = in.readString();
			book.nbr = in.readString();
			book.config = in.readString();
			book.shareUrl = in.readString();
			book.shareImageUrl = in.readString();
			book.tag = in.readString();
			book.tick = in.readString();
			String pages = in.readString();
			// A null string means no array was written, and images stays null.
			if (pages != null)
			{
				try
				{
					book.images = new JSONArray(pages);
				}
				catch (JSONException e)
				{
					// Bad JSON leaves images null instead of failing the whole read.
					e.printStackTrace();
				}
			}
			book.type = in.readInt();
			book.subType = in.readInt();
			book.status = in.readInt();
			// Must match the length written in writeToParcel; Parcel rejects an array of a
			// different length.
			boolean[] flags = new boolean[5];
			in.readBooleanArray(flags);
			book.downloaded = flags[0];
			book.synced = flags[1];
			book.deleted = flags[2];
			book.sharePublicAllowed = flags[3];
			book.frontSynced = flags[4];
			return book;
		}

		@Override
		public Book[] newArray(int size)
		{
			return new Book[size];
		}
	};
}
