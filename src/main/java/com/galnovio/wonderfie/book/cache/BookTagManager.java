/*
 * Stores user-defined book tags in two tables: book_tag_mstr holds each tag with its name, time
 * and owning member, and book_tag_det links a tag to books with an ordering value. A tag is
 * visible to the current member when its mem_seq is that member or empty, and claimUnownedTags
 * moves the empty ones to the member. Most instance methods do their database work under one
 * ReentrantLock, catch and print any exception, then notify DatabaseUtil. Changes to tag
 * membership also invalidate BookCacheManager and refresh the book widgets. migrateSchema builds
 * the master table, then calls migrateDetailSchema for the link table.
 */
package com.galnovio.wonderfie.book.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.galnovio.res.StringRes;
import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.appwidget.AppWidgetProvider_book;
import com.galnovio.wonderfie.book.manager.BookCacheManager;
import com.galnovio.wonderfie.book.object.Book;
import com.galnovio.wonderfie.book.object.BookTag;
import com.galnovio.wonderfie.db.DbHelper;
import com.galnovio.wonderfie.log.Logger;
import com.galnovio.wonderfie.data.DatabaseUtil;
import com.galnovio.wonderfie.member.MemberManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class BookTagManager extends DbHelper {

    /**
     * Inserts one link row without taking the lock; setTagBooks calls it while holding the lock.
     * The table's key is (tag_seq, book_seq), and tag_byIndex stores the order value passed as
     * firstIndex.
     */
    public static void addTagDetail(int tagSeq, int firstIndex, String nbr, int bookSeq) {
        ContentValues cv = new ContentValues();
        cv.put("tag_seq", tagSeq);
        cv.put("book_nbr", nbr);
        cv.put("book_seq", bookSeq);
        cv.put("tag_byIndex", firstIndex);
        insert("book_tag_det", cv, false, "");
    }

    /**
     * Removes every link row of the tag. Failures are printed and swallowed here, so the callers'
     * own catch blocks never see them.
     */
    private static void deleteTagDetails(int tagSeq) {
        try {
            delete("book_tag_det", "tag_seq=?", new String[]{String.valueOf(tagSeq)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * From below 100 this takes three passes: create the table and stamp 100, clear upgrading,
     * then stamp 103 and leave. From 100 to 102 only the final stamp happens.
     */
    private void migrateDetailSchema() {
        final int toVersion = 103;
        boolean upgrading = true;
        int version = getVersion("book_tag_det");
        while (version < toVersion) {
            Logger.log(getClass(), "version:" + version);
            if (upgrading) {
                if (version < 100) {
                    StringBuffer sb = new StringBuffer();
                    sb.append("create table IF NOT EXISTS book_tag_det(");
                    sb.append("tag_seq int not null default 0");
                    sb.append(",book_seq int not null default 0");
                    sb.append(",book_nbr varchar NOT NULL default ''");
                    sb.append(",tag_byIndex int not null default 0");
                    sb.append(", primary key(tag_seq,book_seq))");
                    execSQL(sb.toString());
                    setVersion(version = 100, "book_tag_det");
                } else {
                    upgrading = false;
                }
            } else {
                setVersion(toVersion, "book_tag_det");
                break;
            }
        }
    }

    /**
     * One lock per manager instance, shared by the instance methods below, which release it in
     * finally; the static helpers do not take it.
     */
    final Lock lock = new ReentrantLock();

    /**
     * Returns the seq from insert, or -1 if the insert threw. The new tag is owned by the current
     * member.
     */
    public final int addTag(String tagName, long tagTime) {
        int seq = -1;
        lock.lock();
        try {
            ContentValues cv = new ContentValues();
            cv.put("tag_name", tagName);
            cv.put("tag_time", tagTime);
            cv.put("mem_seq", MemberManager.getInstance().getMemSeq());
            seq = insert("book_tag_mstr", cv, true, "tag_seq");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
        DatabaseUtil.notifyChange();
        return seq;
    }

    @Override
    protected final void migrateSchema() {
        final int toVersion = 103;
        boolean upgrading = true;
        int version = getVersion("book_tag_mstr");
        // create the table when below version 100, then stamp it with the final version
        while (version < toVersion) {
            Logger.log(getClass(), "version:" + version);
            if (upgrading) {
                if (version < 100) {
                    StringBuffer sb = new StringBuffer();
                    sb.append("create table IF NOT EXISTS book_tag_mstr(");
                    sb.append("tag_seq INTEGER PRIMARY KEY AUTOINCREMENT");
                    sb.append(",tag_time long not null default 0");
                    sb.append(",mem_seq varchar NOT NULL default ''");
                    sb.append(",tag_name varchar NOT NULL default ''");
                    sb.append(")");
                    execSQL(sb.toString());
                    setVersion(version = 100, "book_tag_mstr");
                } else {
                    upgrading = false;
                }
            } else {
                setVersion(toVersion, "book_tag_mstr");
                break;
            }
        }

        migrateDetailSchema();
        DatabaseUtil.notifyChange();
    }

    /**
     * The master row is deleted before the links, both under the lock; the cache invalidation and
     * widget refresh follow after the lock is released.
     */
    public final void deleteTag(int tagSeq) {
        lock.lock();
        try {
            delete("book_tag_mstr", "tag_seq=?", new String[]{String.valueOf(tagSeq)});
            deleteTagDetails(tagSeq);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
        DatabaseUtil.notifyChange();
        BookCacheManager.getInstance().invalidate();
        AppWidgetProvider_book.refreshWidgets();
    }

    /**
     * Changes the order value of one tag-book link. Unlike the other writers, it does not call
     * DatabaseUtil.notifyChange.
     */
    public final void updateTagIndex(int tagSeq, int bookSeq, int newTagIndex) {
        lock.lock();
        try {
            ContentValues cv = new ContentValues();
            cv.put("tag_byIndex", newTagIndex);
            update("book_tag_det", cv, "tag_seq=? and book_seq=?", new String[]{String.valueOf(tagSeq), String.valueOf(bookSeq)});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
        AppWidgetProvider_book.refreshWidgets();
    }

    /**
     * Rebuilds a tag's links from the list: the old links are deleted, then each non-null Book
     * gets tag_byIndex = size - i, so the first book holds the highest value. Example: three books
     * get 3, 2 and 1, and a null at position 1 leaves 3 and 1. Every element is cast to Book.
     */
    public final void setTagBooks(int tagSeq, List<?> books) {
        BookCacheManager.getInstance().invalidate();
        lock.lock();
        try {
            deleteTagDetails(tagSeq);
            if (null != books) {
                for (int i = 0, size = books.size(); i < size; i++) {
                    Book book = (Book) books.get(i);
                    if (null != book) {
                        addTagDetail(tagSeq, size - i, book.getNbr(), book.getSeq());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
        DatabaseUtil.notifyChange();
        AppWidgetProvider_book.refreshWidgets();
    }

    /**
     * A null tag is ignored. The passed object's name changes only after the update has returned
     * without throwing.
     */
    public final void renameTag(BookTag tag, String tagName) {
        if (null != tag) {
            lock.lock();
            try {
                ContentValues cv = new ContentValues();
                cv.put("tag_name", tagName);
                update("book_tag_mstr", cv, "tag_seq=?", new String[]{String.valueOf(tag.getSeq())});
                tag.setName(tagName);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                lock.unlock();
            }
            DatabaseUtil.notifyChange();
        }
    }

    /**
     * Counts the tags visible to the member; returns 0 if the query threw.
     */
    public final int countTags() {
        int count = 0;
        lock.lock();
        try {
            count = count("book_tag_mstr", "mem_seq in ('',?)", new String[]{MemberManager.getInstance().getMemSeq()});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
        return count;
    }

    /**
     * tagSeq is an int, so placing it directly in the selection yields plain SQL such as
     * tag_seq=5. Returns an empty list when the tag has no links or the query failed.
     */
    public final List<Integer> getTagBookSeqs(int tagSeq) {
        List<Integer> result = new ArrayList<>();
        lock.lock();
        try {
            Cursor c = query("book_tag_det", "book_seq", "tag_seq=" + tagSeq, null);
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        result.add(c.getInt(c.getColumnIndex("book_seq")));
                    } while (c.moveToNext());
                }
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
        DatabaseUtil.notifyChange();
        return result;
    }

    /**
     * Runs without the lock. An unknown tag seq leaves the name empty.
     */
    public final String getTagName(int tagSeq) {
        String name = "";
        switch (tagSeq) {
            // -1 stands for the "all" tag
            case -1:
                name = WFApp.getInstance().getString(StringRes.allTags);
                break;
            default:
                Cursor c = query("book_tag_mstr", "tag_name", "tag_seq="+tagSeq, null);
                if (c != null) {
                    if (c.moveToFirst()) {
                        name = c.getString(c.getColumnIndex("tag_name"));
                    }
                    c.close();
                }
                break;
        }
        return name;
    }

    /**
     * The left join keeps tags with no links, and count(b.tag_seq) skips their null join column,
     * giving a count of 0; grouping by a.tag_seq yields one BookTag per tag. Only tags of the
     * current member or with an empty mem_seq are returned.
     */
    public final List<BookTag> getTags() {
        List<BookTag> tags = new ArrayList<>();
        lock.lock();
        try {
            Cursor c = query("book_tag_mstr as a left join book_tag_det as b on a.tag_seq=b.tag_seq ",
                    "a.*,count(b.tag_seq) as count",
                    "mem_seq in ('',?) group by a.tag_seq", new String[]{MemberManager.getInstance().getMemSeq()});
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        BookTag bookTag = new BookTag();
                        bookTag.setSeq(c.getInt(c.getColumnIndex("tag_seq")));
                        bookTag.setTime(c.getLong(c.getColumnIndex("tag_time")));
                        bookTag.setName(c.getString(c.getColumnIndex("tag_name")));
                        bookTag.setMemSeq(c.getString(c.getColumnIndex("mem_seq")));
                        bookTag.setCount(c.getInt(c.getColumnIndex("count")));
                        tags.add(bookTag);
                    } while (c.moveToNext());
                }
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
        DatabaseUtil.notifyChange();
        return tags;
    }

    /**
     * Gives every tag whose mem_seq is empty to the current member, so afterwards countTags and
     * getTags show it only for that member. It does not notify DatabaseUtil.
     */
    public final void claimUnownedTags() {
        lock.lock();
        try {
            ContentValues cv = new ContentValues();
            cv.put("mem_seq", MemberManager.getInstance().getMemSeq());
            update("book_tag_mstr", cv, "mem_seq=?", new String[]{""});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

}
