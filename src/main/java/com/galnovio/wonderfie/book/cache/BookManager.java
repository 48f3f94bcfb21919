/*
 * Keeps, for each signed-in member, the books chosen as home backgrounds in the bookhomebg_mstr
 * table, and resolves those seqs back to books. A positive seq names one of the member's books in
 * BookStore; a negative seq names a bundled book from BookLoader, a cached one in
 * HomeBookCacheStore, or a number added through addHomeBgNbr. Writes broadcast the home background
 * refresh action, and readers fall back to -1 when the member has no rows. migrateSchema creates
 * the table and moves the older preference-based album choice into it.
 */
package com.galnovio.wonderfie.book.cache;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;

import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.book.object.Book;
import com.galnovio.wonderfie.db.DbHelper;
import com.galnovio.wonderfie.log.Logger;
import com.galnovio.wonderfie.data.DatabaseUtil;
import com.galnovio.wonderfie.data.Prefs;
import com.galnovio.wonderfie.util.CommonUtils;
import com.galnovio.wonderfie.member.MemberManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class BookManager extends DbHelper {

    /**
     * Adds one row for the current member without checking for an existing row with the same seq.
     */
    public static void addHomeBgBook(int bseq) {
        ContentValues cv = new ContentValues();
        cv.put("bookhomebg_mem_seq", MemberManager.getInstance().getMemSeq());
        cv.put("bookhomebg_bseq", bseq);
        insert("bookhomebg_mstr", cv, false, "bookhomebg_seq");

        notifyHomeBgRefresh();
    }

    /**
     * Deletes the current member's rows for this seq, matched through its text form, so an Integer
     * and its String behave alike. It broadcasts even when nothing was deleted.
     */
    private static void removeHomeBg(Object bseqOrNbr) {
        delete("bookhomebg_mstr",
                "bookhomebg_mem_seq=? and bookhomebg_bseq=?",
                new String[]{ MemberManager.getInstance().getMemSeq(), String.valueOf(bseqOrNbr) });

        notifyHomeBgRefresh();
    }

    /**
     * Replaces the member's whole set: existing rows are deleted first, then one row is inserted
     * per book in list order. An empty list clears the rows and returns without the refresh
     * broadcast.
     */
    public static void saveHomeBgBooks(List<Book> books) {
        delete("bookhomebg_mstr", "bookhomebg_mem_seq=?",
                new String[]{MemberManager.getInstance().getMemSeq()});
        if (0 == books.size()) {
            return;
        }
        for (int i = 0, size = books.size(); i < size; i++) {
            Book b = books.get(i);
            ContentValues cv = new ContentValues();
            cv.put("bookhomebg_mem_seq", MemberManager.getInstance().getMemSeq());
            cv.put("bookhomebg_bseq", b.getSeq());
            // Only type 1 books carry a number, which is stored next to the seq.
            if (b.getType() == 1) {
                cv.put("bookhomebg_nbr", b.getNbr());
            }
            insert("bookhomebg_mstr", cv, false, "bookhomebg_seq");
        }
        notifyHomeBgRefresh();
    }

    /**
     * A null or empty list returns without touching the table or broadcasting. Otherwise there is
     * one delete per book seq and a single broadcast at the end.
     */
    public static void removeHomeBgBooks(List<Book> books) {
        if (null == books || 0 == books.size()) {
            return;
        }
        for (int i = 0, size = books.size(); i < size; i++) {
            delete("bookhomebg_mstr", "bookhomebg_mem_seq=? and bookhomebg_bseq=?",
                    new String[]{ MemberManager.getInstance().getMemSeq(), String.valueOf(books.get(i).getSeq()) });
        }
        notifyHomeBgRefresh();
    }

    /**
     * Moves the member's home album choice from preferences into the table. The
     * "<memSeq>_home_albums" string set is used when it is non-empty. Otherwise the legacy
     * home_album_seq int is copied into that set and removed, and with neither key the default -1
     * is used. Example: no set and home_album_seq=5 gives the set {"5"} and one row with bseq 5.
     * The member's existing rows are then replaced by these seqs.
     */
    private static void migrateHomeAlbums() {
        List<Integer> seqs = new ArrayList<>();
        SharedPreferences prefs = Prefs.getPrefs();
        Set<String> albums = prefs.getStringSet(homeAlbumsKey(), new HashSet<String>());
        if (0 == albums.size()) {
            if (prefs.contains("home_album_seq")) {
                int oldSeq = prefs.getInt("home_album_seq", -1);
                albums.add(String.valueOf(oldSeq));
                SharedPreferences.Editor editor = prefs.edit();
                editor.putStringSet(homeAlbumsKey(), albums);
                editor.remove("home_album_seq");
                editor.commit();
                seqs.add(oldSeq);
            } else {
                seqs.add(-1);
            }
        } else {
            for (String s : albums) {
                // Each stored string must parse as an int, or Integer.valueOf throws
                // NumberFormatException.
                seqs.add(Integer.valueOf(s));
            }
        }

        if (0 == seqs.size()) {
            return;
        }
        delete("bookhomebg_mstr", "bookhomebg_mem_seq=?", new String[]{MemberManager.getInstance().getMemSeq()});
        if (0 == seqs.size()) {
            return;
        }
        for (int i = 0, size = seqs.size(); i < size; i++) {
            ContentValues cv = new ContentValues();
            cv.put("bookhomebg_mem_seq", MemberManager.getInstance().getMemSeq());
            cv.put("bookhomebg_bseq", seqs.get(i));
            insert("bookhomebg_mstr", cv, false, "bookhomebg_seq");
        }
        notifyHomeBgRefresh();
    }

    /**
     * Drops every seq that no longer resolves, both from bseqs in place and from the table.
     * Positive seqs need a BookStore book owned by the current member, negative seqs need a
     * HomeBookCacheStore entry, and 0 is kept unchecked. Returns whether anything was removed; an
     * emptied list then gets -1 appended, which does not count as a change. Example: [3, -7],
     * where book 3 belongs to another member and -7 is cached, becomes [-7] and returns true.
     */
    public static boolean sanitizeHomeBgSeqs(List<Integer> bseqs) {
        BookStore bookStore = new BookStore();
        boolean changed = false;

        // walk backwards so removing an entry does not shift the ones still to check
        for (int i = bseqs.size() - 1; i >= 0; i--) {
            int bseq = bseqs.get(i);

            if (bseq > 0) {
                Book book = bookStore.getBookBySeq(bseq);
                if (book == null || !book.getMemSeq().equals(MemberManager.getInstance().getMemSeq())) {
                    bseqs.remove(i);
                    removeHomeBg(bseq);
                    changed = true;
                }
            } else if (bseq < 0) {
                if (new HomeBookCacheStore().getCachedBook(bseq) == null) {
                    bseqs.remove(i);
                    removeHomeBg(bseq);
                    changed = true;
                }
            }
        }

        // Each removeHomeBg call has already broadcast; this sends one more after the whole walk.
        if (changed) {
            notifyHomeBgRefresh();
        }
        if (0 == bseqs.size()) {
            bseqs.add(-1);
        }
        return changed;
    }

    private static void notifyHomeBgRefresh() {
        WFApp.getInstance().sendAction("com.galnovio.wonderfie.action.home.bg.refresh", (Bundle) null);
    }

    /**
     * Scoping the key by member seq keeps each member's album set separate.
     */
    private static String homeAlbumsKey() {
        return MemberManager.getInstance().getMemSeq() + "_home_albums";
    }

    /**
     * From a version below 100, the first pass creates the table, stamps 100 and migrates
     * preferences. The second pass only clears upgrading, and the third stamps 103 and leaves. From 100
     * to 102, only the stamp to 103 happens.
     */
    @Override
    protected final void migrateSchema() {
        final int toVersion = 103;
        boolean upgrading = true;
        int version = getVersion("bookhomebg_mstr");
        // create the table when below version 100, then stamp it with the final version
        while (version < toVersion) {
            Logger.log(getClass(), "version:" + version);
            if (upgrading) {
                if (version < 100) {
                    StringBuffer sb = new StringBuffer();
                    sb.append("create table IF NOT EXISTS bookhomebg_mstr(");
                    sb.append("bookhomebg_seq INTEGER PRIMARY KEY AUTOINCREMENT");
                    sb.append(",bookhomebg_mem_seq varchar NOT NULL default ''");
                    sb.append(",bookhomebg_nbr varchar NOT NULL default ''");
                    sb.append(",bookhomebg_bseq int NOT NULL default 0");
                    sb.append(",bookhomebg_type int NOT NULL default 0");
                    sb.append(")");
                    execSQL(sb.toString());
                    setVersion(version = 100, "bookhomebg_mstr");
                    // Album migration runs only right after the table is created, because it
                    // deletes and inserts rows there; tables already at 100 or above skip it.
                    migrateHomeAlbums();
                } else {
                    upgrading = false;
                }
            } else {
                setVersion(toVersion, "bookhomebg_mstr");
                break;
            }
        }
        // Runs whether or not any upgrade step ran.
        DatabaseUtil.notifyChange();
    }

    /**
     * Adds a number-based home background once per member and number. The stored seq is the
     * negation of CommonUtils.toNumber(nbr) cast to int, so a positive result lands in the
     * negative range that getBook sends to the bundled and cached stores. type 1 marks these rows.
     */
    public final void addHomeBgNbr(String nbr) {
        boolean exists = count("bookhomebg_mstr", "bookhomebg_mem_seq=? and bookhomebg_nbr=?",
                new String[] {MemberManager.getInstance().getMemSeq(), nbr}) > 0;
        if (!exists) {
            ContentValues cv = new ContentValues();
            cv.put("bookhomebg_mem_seq", MemberManager.getInstance().getMemSeq());
            int bseq = -(int) CommonUtils.toNumber(nbr);
            cv.put("bookhomebg_bseq", bseq);
            cv.put("bookhomebg_nbr", nbr);
            cv.put("bookhomebg_type", 1);
            insert("bookhomebg_mstr", cv, false, "bookhomebg_seq");

            notifyHomeBgRefresh();
        }
    }

    /**
     * Negative seqs are tried against the bundled list first, then the home cache; other seqs must
     * be a BookStore book owned by the current member. When no branch returns, the member's home
     * row for that seq is removed before returning.
     */
    public final Book getBook(int seq) {
        Logger.log(getClass(), "book_seq:" + seq);
        Book book;
        if (seq < 0) {
            book = BookLoader.getBook(seq);
            if (book != null) {
                return book;
            }

            book = new HomeBookCacheStore().getCachedBook(seq);
            Logger.log(getClass(), "book :" + book);
            if (book != null) {
                return book;
            }
        } else {
            book = new BookStore().getBookBySeq(seq);
            if (book != null && book.getMemSeq().equals(MemberManager.getInstance().getMemSeq())) {
                return book;
            }
        }
        removeHomeBg(seq);
        return book;
    }

    /**
     * Reads the member's seqs in cursor order. With no rows the list is [-1], the same default
     * that migrateHomeAlbums and sanitizeHomeBgSeqs use.
     */
    public final List<Integer> getHomeBgSeqs() {
        List<Integer> bseqs = new ArrayList<>();
        Cursor c = query("bookhomebg_mstr",
                "bookhomebg_bseq",
                "bookhomebg_mem_seq=?",
                new String[]{ MemberManager.getInstance().getMemSeq() });
        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    bseqs.add(c.getInt(c.getColumnIndex("bookhomebg_bseq")));
                } while (c.moveToNext());
            }
            c.close();
        }
        if (0 == bseqs.size()) {
            bseqs.add(-1);
        }
        return bseqs;
    }
}
