/*
 * Data holder for a tag row: its seq, time, name, memSeq and book count. Fields start at 0 or
 * null, and the setters store any value without checking it.
 */
package com.galnovio.wonderfie.book.object;

/**
 * A tag of books (book_tag_mstr) with the number of its books.
 */
public class BookTag
{
	private int seq;
	private long time;
	private String name;
	private String memSeq;
	private int count;

	public int getSeq() { return seq; }
	public void setSeq(int seq) { this.seq = seq; }
	public long getTime() { return time; }
	public void setTime(long time) { this.time = time; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getMemSeq() { return memSeq; }
	public void setMemSeq(String memSeq) { this.memSeq = memSeq; }
	public int getCount() { return count; }
	public void setCount(int count) { this.count = count; }
}
