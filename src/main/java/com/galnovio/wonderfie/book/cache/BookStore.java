/*
 * Stores books in the book_mstr table and keeps the rest of the app in step with it. readBook
 * turns rows into Book objects. The list queries are limited to the current member's seq, or to
 * rows with an empty member seq, and leave out soft-deleted rows; tag queries join book_tag_det.
 * Most instance reads and writes hold dbLock around the query or write, and several then close the
 * database through DatabaseUtil once the lock is released. Writes that change what users see are
 * followed by a widget refresh, a WFApp broadcast action, or registry and manager callbacks.
 * migrateSchema creates and extends the table, tracking its version per table.
 */
package com.galnovio.wonderfie.book.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.webkit.URLUtil;

import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.appwidget.AppWidgetProvider_book;
import com.galnovio.wonderfie.book.manager.BookManager;
import com.galnovio.wonderfie.book.manager.BookPageManager;
import com.galnovio.wonderfie.book.manager.BookRegistry;
import com.galnovio.wonderfie.book.object.Book;
import com.galnovio.wonderfie.data.DatabaseUtil;
import com.galnovio.wonderfie.data.Prefs;
import com.galnovio.wonderfie.db.DbHelper;
import com.galnovio.wonderfie.log.Logger;
import com.galnovio.wonderfie.member.MemberManager;
import com.galnovio.wonderfie.util.AppStorage;
import com.galnovio.wonderfie.util.ScreenUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;

public final class BookStore
  extends DbHelper
{
  /**
   * Per-instance lock, so it only serializes calls made through the same BookStore object; the
   * static helpers in this class do not take it.
   */
  final Lock dbLock = new ReentrantLock();

  /**
   * Maps the cursor's current row to a Book. The cursor must sit on a book_mstr row, and flag
   * columns count as true only when exactly 1. An empty or malformed book_images string makes
   * JSONArray throw, which is printed, and the book is returned without images. book_tick and
   * book_tag are not read, so Books loaded here carry no tick or tag.
   */
  private static Book readBook(Cursor cursor)
  {
    Book book = new Book();
    book.setSeq(cursor.getInt(cursor.getColumnIndex("book_seq")));
    book.setTime(cursor.getLong(cursor.getColumnIndex("book_time")));
    book.setName(cursor.getString(cursor.getColumnIndex("book_name")));
    book.setFrontPic(cursor.getString(cursor.getColumnIndex("book_front_pic")));
    book.setMemSeq(cursor.getString(cursor.getColumnIndex("book_mem_seq")));
    book.setNbr(cursor.getString(cursor.getColumnIndex("book_nbr")));
    book.setDownloaded(cursor.getInt(cursor.getColumnIndex("book_isDownloaded")) == 1);
    book.setSynced(cursor.getInt(cursor.getColumnIndex("book_isSynced")) == 1);
    book.setConfig(cursor.getString(cursor.getColumnIndex("book_config")));
    String images = cursor.getString(cursor.getColumnIndex("book_images"));
    try
    {
      book.setImages(new JSONArray(images));
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    book.setShareUrl(cursor.getString(cursor.getColumnIndex("book_share_url")));
    book.setShareImageUrl(cursor.getString(cursor.getColumnIndex("book_share_image_url")));
    book.setType(cursor.getInt(cursor.getColumnIndex("book_type")));
    book.setSubType(cursor.getInt(cursor.getColumnIndex("book_sub_type")));
    book.setDeleted(cursor.getInt(cursor.getColumnIndex("book_deleted")) == 1);
    book.setSharePublicAllowed(cursor.getInt(cursor.getColumnIndex("book_share_public_allowed")) == 1);
    book.setFrontSynced(cursor.getInt(cursor.getColumnIndex("book_isFrontSynced")) == 1);
    return book;
  }
  
  /**
   * nbrFilter: 0 = all books of the tag, 1 = only books with a book_nbr, 2 = only books without one.
   */
  private List<Book> queryBooksByTag(int tagSeq, int nbrFilter)
  {
    // Returns null, not an empty list, when nothing matches or the query throws.
    this.dbLock.lock();
    List<Book> books = null;
    try
    {
      StringBuffer selection = new StringBuffer();
      // in ('',?) matches rows with no member seq as well as the current member's, so unowned
      // books appear for every member.
      selection.append("book_mem_seq in ('',?) and ");
      selection.append("book_tag_det.tag_seq=? and ");
      selection.append("book_deleted=0");
      if (nbrFilter != 0)
      {
        selection.append(" and ");
        // The number filter reads book_nbr from book_tag_det, not from book_mstr, so it depends on
        // the number stored with the tag link.
        selection.append("book_tag_det.book_nbr");
        if (nbrFilter == 1) {
          selection.append("!=''");
        } else if (nbrFilter == 2) {
          selection.append("=''");
        }
      }
      // The join condition pairs each master row with its tag link; results come highest
      // tag_byIndex first.
      selection.append(" and book_mstr.book_seq=book_tag_det.book_seq order by tag_byIndex desc");
      // Argument order must follow the placeholders: member seq first, tag seq second.
      String[] selectionArgs = { MemberManager.getInstance().getMemSeq(), String.valueOf(tagSeq) };
      Cursor cursor = query("book_mstr,book_tag_det", "book_mstr.*", selection.toString(), selectionArgs);
      if (cursor != null)
      {
        if (cursor.moveToFirst())
        {
          books = new ArrayList<>();
          do
          {
            Book book = readBook(cursor);
            books.add(book);
          } while (cursor.moveToNext());
        }
        cursor.close();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      this.dbLock.unlock();
    }
    // Reached even when the query threw, since the exception is caught above.
    DatabaseUtil.close();
    return books;
  }
  
  /**
   * Shared runner for the list getters, which append their own order by clause to the selection
   * string; returns null when no row matches or on error.
   */
  private List<Book> queryBooks(String selection, String[] selectionArgs)
  {
    this.dbLock.lock();
    List<Book> books = null;
    try
    {
      Cursor cursor = query("book_mstr", "*", selection, selectionArgs);
      if (cursor != null)
      {
        if (cursor.moveToFirst())
        {
          books = new ArrayList<>();
          do
          {
            books.add(readBook(cursor));
          } while (cursor.moveToNext());
        }
        cursor.close();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      this.dbLock.unlock();
    }
    DatabaseUtil.close();
    return books;
  }
  
  /**
   * Copies each field from source onto target, including status, tag and tick, which readBook does
   * not fill; does nothing if either is null.
   */
  public static void copyBook(Book source, Book target)
  {
    if ((source == null) || (target == null)) {
      return;
    }
    target.setStatus(source.getStatus());
    target.setConfig(source.getConfig());
    target.setDeleted(source.isDeleted());
    target.setDownloaded(source.isDownloaded());
    target.setFrontPic(source.getFrontPic());
    target.setImages(source.getImages());
    target.setMemSeq(source.getMemSeq());
    target.setName(source.getName());
    target.setNbr(source.getNbr());
    target.setSeq(source.getSeq());
    target.setShareImageUrl(source.getShareImageUrl());
    target.setShareUrl(source.getShareUrl());
    target.setSubType(source.getSubType());
    target.setSynced(source.isSynced());
    target.setTag(source.getTag());
    target.setTick(source.getTick());
    target.setTime(source.getTime());
    target.setType(source.getType());
    target.setSharePublicAllowed(source.isSharePublicAllowed());
    target.setFrontSynced(source.isFrontSynced());
  }
  
  /**
   * Writes server-provided fields onto the row with this book's seq, marks it synced and assigns
   * it to the current member. time goes through ScreenUtil.parseTime before it is stored as
   * book_time. Only the row changes: the Book object is left as is, and no lock, close or
   * broadcast happens here.
   */
  public static void updateBook(Book book, String nbr, String shareUrl, String shareImageUrl, String tick, String name, String tag, String time, boolean downloaded, boolean sharePublicAllowed)
  {
    if (book != null)
    {
      ContentValues values = new ContentValues();
      values.put("book_share_url", shareUrl);
      values.put("book_share_image_url", shareImageUrl);
      values.put("book_tick", tick);
      values.put("book_name", name);
      values.put("book_tag", tag);
      values.put("book_nbr", nbr);
      values.put("book_mem_seq", MemberManager.getInstance().getMemSeq());
      values.put("book_isDownloaded", Integer.valueOf(downloaded ? 1 : 0));
      values.put("book_isSynced", Integer.valueOf(1));
      values.put("book_time", Long.valueOf(ScreenUtil.parseTime(time)));
      values.put("book_share_public_allowed", Integer.valueOf(sharePublicAllowed ? 1 : 0));
      update("book_mstr", values, "book_seq=" + book.getSeq(), null);
    }
  }
  
  /**
   * Updates all the given books in a single statement: for seqs 3, 7 and 9 the where clause
   * becomes book_seq in (3,7,9). A null or empty list returns early, so an empty in () is never
   * built.
   */
  public static void setSharePublicAllowed(List<Book> books, boolean sharePublicAllowed)
  {
    if ((books == null) || (books.size() == 0)) {
      return;
    }
    ContentValues values = new ContentValues();
    values.put("book_share_public_allowed", Integer.valueOf(sharePublicAllowed ? 1 : 0));
    int size = books.size();
    String where = "book_seq in (";
    for (int i = 0; i < size; i++)
    {
      where = where + books.get(i).getSeq();
      // A comma follows every seq except the last.
      if (i != size - 1) {
        where = where + ",";
      }
    }
    update("book_mstr", values, where + ")", null);
  }
  
  /**
   * Wraps the single book in a list and broadcasts it under the key books with the book update
   * action.
   */
  public static void notifyBookUpdate(Book book)
  {
    ArrayList books = new ArrayList<>();
    books.add(book);
    if (books.size() == 0) {
      return;
    }
    Bundle bundle = new Bundle();
    bundle.putParcelableArrayList("books", books);
    WFApp.getInstance().sendAction("com.galnovio.wonderfie.action.book.update", bundle);
  }
  
  /**
   * Deletes the book's files first, then its row and tag links, and then notifies the registry,
   * the book manager, the page manager and the widgets. Image and front-picture entries that are
   * URLs are mapped to their local path under the directory for the book's type; any other entry
   * is used as a file path. An exception at any step, such as a bad images entry, skips every
   * later step, because one outer catch covers them all.
   */
  public static void deleteBook(Book book)
  {
    if (book == null) {
      return;
    }
    try
    {
      JSONArray images = book.getImages();
      if ((images != null) && (images.length() != 0))
      {
        int count = images.length();
        for (int i = 0; i < count; i++)
        {
          String imagePath = images.getString(i);
          if (URLUtil.isValidUrl(imagePath)) {
            imagePath = AppStorage.getLocalPath(getBookDir(book.getType()), imagePath);
          }
          File imageFile = new File(imagePath);
          if (imageFile.exists()) {
            imageFile.delete();
          }
        }
      }
      String frontPic = book.getFrontPic();
      if (URLUtil.isValidUrl(frontPic)) {
        frontPic = AppStorage.getLocalPath(getBookDir(book.getType()), frontPic);
      }
      File frontPicFile = new File(frontPic);
      if (frontPicFile.exists()) {
        frontPicFile.delete();
      }
      int seq = book.getSeq();
      String where = "book_seq=" + seq;
      delete("book_mstr", where, null);
      new BookTagManager();
      try
      {
        // Tag-link removal has its own catch, so a failure there still lets the notifications
        // below run.
        BookTagManager.delete("book_tag_det", "book_seq=?", new String[] { String.valueOf(seq) });
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      DatabaseUtil.close();
      BookRegistry.getInstance().onBookDeleted(book);
      BookManager.getInstance().onBookDeleted(book);
      BookPageManager.getInstance().onBookDeleted(book);
      AppWidgetProvider_book.refreshWidgets();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Loads the book through a new BookStore and broadcasts it as an update; an unknown seq puts a
   * null entry in the broadcast list.
   */
  public static void removeBookBySeq(int seq)
  {
    BookStore bookStore = new BookStore();
    Book book = bookStore.getBookBySeq(seq);
    notifyBookUpdate(book);
  }
  
  public static String getDefaultBookDir()
  {
    return getBookDir(0);
  }
  
  /**
   * Type 0 uses AppStorage.getMyBookDir, 1 uses getCacheBookDir, and any other value uses
   * getOtherBookDir; deleteBook uses this to find the local copies of downloaded files.
   */
  public static String getBookDir(int type)
  {
    if (type == 0) {
      return AppStorage.getMyBookDir();
    }
    if (type == 1) {
      return AppStorage.getCacheBookDir();
    }
    return AppStorage.getOtherBookDir();
  }
  
  /**
   * Moves the stored version up one step per loop pass and saves it after each step, so an
   * interrupted upgrade resumes at the next step. For a fresh install the version is below 100:
   * the loop creates the table (100), adds the share flag (101) and the front-synced flag (102).
   * The next pass finds nothing to do and clears upgrading, and the pass after that stores 103 and
   * breaks.
   */
  @Override
  protected final void migrateSchema()
  {
    int version = getVersion("book_mstr");
    int upgrading = 1;
    while (version < 103)
    {
      Logger.debug(getClass(), "version:" + version);
      if (upgrading == 0)
      {
        setVersion(103, "book_mstr");
        break;
      }
      if (version < 100)
      {
        StringBuffer createSql = new StringBuffer();
        createSql.append("create table IF NOT EXISTS book_mstr(");
        createSql.append("book_seq INTEGER PRIMARY KEY AUTOINCREMENT");
        createSql.append(",book_time long not null default 0");
        createSql.append(",book_mem_seq varchar NOT NULL default ''");
        createSql.append(",book_name varchar NOT NULL default ''");
        createSql.append(",book_front_pic varchar NOT NULL default ''");
        createSql.append(",book_share_url varchar NOT NULL default ''");
        createSql.append(",book_share_image_url varchar NOT NULL default ''");
        createSql.append(",book_tick varchar NOT NULL default ''");
        createSql.append(",book_tag text NOT NULL default ''");
        createSql.append(",book_config text NOT NULL default ''");
        createSql.append(",book_images text NOT NULL default ''");
        createSql.append(",book_isDownloaded int NOT NULL default 1");
        createSql.append(",book_deleted int NOT NULL default 0");
        createSql.append(",book_isSynced int NOT NULL default 0");
        createSql.append(",book_type int NOT NULL default 0");
        createSql.append(",book_sub_type int NOT NULL default 0");
        createSql.append(",book_nbr varchar NOT NULL default ''");
        createSql.append(")");
        execSQL(createSql.toString());
        version = 100;
        setVersion(version, "book_mstr");
      }
      else if (version < 101)
      {
        StringBuffer alterSql = new StringBuffer();
        // Rows that already exist get 1 for this column through the default, and the same holds
        // for book_isFrontSynced in the next step.
        alterSql.append("alter table book_mstr add column book_share_public_allowed int NOT NULL default 1");
        execSQL(alterSql.toString());
        version = 101;
        setVersion(version, "book_mstr");
      }
      else if (version < 102)
      {
        StringBuffer alterSql = new StringBuffer();
        alterSql.append("alter table book_mstr add column book_isFrontSynced int NOT NULL default 1");
        execSQL(alterSql.toString());
        version = 102;
        setVersion(version, "book_mstr");
      }
      else
      {
        upgrading = 0;
      }
    }
    DatabaseUtil.close();
  }
  
  /**
   * Inserts a new book for the current member, stamped with the current time, and returns the
   * generated book_seq, or -1 if anything throws. images is stored as a JSON array string such as
   * ["a.jpg","b.jpg"]. book_isFrontSynced starts at 0 although the column default is 1. Unset
   * columns such as book_nbr and book_isSynced take their defaults ('' and 0), so getUnsyncedBooks
   * lists the new book.
   */
  public final int addBook(String name, String frontPic, List<String> images, String config, int type, boolean sharePublicAllowed)
  {
    this.dbLock.lock();
    int seq = -1;
    try
    {
      ContentValues values = new ContentValues();
      values.put("book_name", name);
      values.put("book_front_pic", frontPic);
      values.put("book_images", new JSONArray(images).toString());
      values.put("book_time", Long.valueOf(System.currentTimeMillis()));
      values.put("book_config", config);
      values.put("book_type", Integer.valueOf(type));
      values.put("book_mem_seq", MemberManager.getInstance().getMemSeq());
      values.put("book_sub_type", Integer.valueOf(0));
      values.put("book_share_public_allowed", Integer.valueOf(sharePublicAllowed ? 1 : 0));
      values.put("book_isFrontSynced", Integer.valueOf(0));
      seq = insert("book_mstr", values, true, "book_seq");
      DatabaseUtil.close();
      AppWidgetProvider_book.refreshWidgets();
      WFApp.getInstance().sendAction("com.galnovio.wonderfie.action.book.add", (Bundle) null);
      // getBookBySeq locks dbLock again while this thread already holds it, which ReentrantLock
      // allows.
      BookRegistry.getInstance().onBookAdded(getBookBySeq(seq));
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      this.dbLock.unlock();
    }
    return seq;
  }
  
  /**
   * Stores a book that came from the server: type 0, sub type 1, with the share image also used as
   * the front picture. It is not yet downloaded, is already synced, and is owned by the given
   * memSeq, not necessarily the current member. With a book_nbr set and book_isDownloaded at 0, it
   * is listed by getPendingDownloadBooks when memSeq is the current member's, until markDownloaded
   * runs.
   */
  public final int addSharedBook(String name, List<String> images, String config, String nbr, String shareUrl, String shareImageUrl, String tick, String tag, String time, String memSeq, boolean sharePublicAllowed)
  {
    this.dbLock.lock();
    int seq = -1;
    try
    {
      ContentValues values = new ContentValues();
      values.put("book_name", name);
      values.put("book_front_pic", shareImageUrl);
      values.put("book_images", new JSONArray(images).toString());
      values.put("book_time", Long.valueOf(ScreenUtil.parseTime(time)));
      values.put("book_config", config);
      values.put("book_type", Integer.valueOf(0));
      values.put("book_sub_type", Integer.valueOf(1));
      values.put("book_share_url", shareUrl);
      values.put("book_share_image_url", shareImageUrl);
      values.put("book_tick", tick);
      values.put("book_tag", tag);
      values.put("book_nbr", nbr);
      values.put("book_mem_seq", memSeq);
      values.put("book_isDownloaded", Integer.valueOf(0));
      values.put("book_isSynced", Integer.valueOf(1));
      values.put("book_share_public_allowed", Integer.valueOf(sharePublicAllowed ? 1 : 0));
      seq = insert("book_mstr", values, true, "book_seq");
      DatabaseUtil.close();
      AppWidgetProvider_book.refreshWidgets();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      this.dbLock.unlock();
    }
    return seq;
  }
  
  /**
   * Returns the first row with this number, or null. It does not filter by member or deleted flag
   * and does not close the database afterwards.
   */
  public final Book getBookByNbr(String nbr)
  {
    this.dbLock.lock();
    Book book = null;
    try
    {
      Cursor cursor = query("book_mstr", "*", "book_nbr=?", new String[] { nbr });
      if (cursor != null)
      {
        if (cursor.moveToFirst()) {
          book = readBook(cursor);
        }
        cursor.close();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      this.dbLock.unlock();
    }
    return book;
  }
  
  /**
   * Sets the row's download flag and the same flag on the passed Book, so the broadcast copy
   * matches the row.
   */
  public final void markDownloaded(Book book)
  {
    if (book == null) {
      return;
    }
    this.dbLock.lock();
    try
    {
      ContentValues values = new ContentValues();
      values.put("book_isDownloaded", Integer.valueOf(1));
      update("book_mstr", values, "book_seq=" + book.getSeq(), null);
      book.setDownloaded(true);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      this.dbLock.unlock();
    }
    DatabaseUtil.close();
    AppWidgetProvider_book.refreshWidgets();
    notifyBookUpdate(book);
  }
  
  /**
   * Updates name and share flag on both the row and the passed Book, then broadcasts the Book.
   */
  public final void renameBook(Book book, String name, boolean sharePublicAllowed)
  {
    if (book == null) {
      return;
    }
    this.dbLock.lock();
    try
    {
      ContentValues values = new ContentValues();
      values.put("book_name", name);
      values.put("book_share_public_allowed", Integer.valueOf(sharePublicAllowed ? 1 : 0));
      update("book_mstr", values, "book_seq=" + book.getSeq(), null);
      book.setName(name);
      book.setSharePublicAllowed(sharePublicAllowed);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      this.dbLock.unlock();
    }
    DatabaseUtil.close();
    notifyBookUpdate(book);
  }
  
  /**
   * Visible books for the current member and unowned rows, newest book_time first; null when there
   * are none.
   */
  public final List<Book> getBooks()
  {
    StringBuilder selection = new StringBuilder();
    selection.append("book_mem_seq in ('',?) and ");
    selection.append("book_deleted=0 order by ");
    selection.append("book_time desc");
    String[] selectionArgs = { MemberManager.getInstance().getMemSeq() };
    return queryBooks(selection.toString(), selectionArgs);
  }
  
  public final List<Book> getBooksByTag(int tagSeq)
  {
    return queryBooksByTag(tagSeq, 0);
  }
  
  /**
   * nbrFilter 1 keeps tag members whose link has a number; getLocalBooksByTag uses 2 for those
   * without one.
   */
  public final List<Book> getOnlineBooksByTag(int tagSeq)
  {
    return queryBooksByTag(tagSeq, 1);
  }
  
  public final List<Book> getLocalBooksByTag(int tagSeq)
  {
    return queryBooksByTag(tagSeq, 2);
  }
  
  public final List<Book> getDownloadedBooks()
  {
    StringBuilder selection = new StringBuilder();
    selection.append("book_mem_seq in ('',?) and ");
    selection.append("book_deleted=0 and book_isDownloaded=1");
    selection.append(" order by book_time desc");
    String[] selectionArgs = { MemberManager.getInstance().getMemSeq() };
    return queryBooks(selection.toString(), selectionArgs);
  }
  
  /**
   * Primary-key lookup that ignores member and deleted flag and returns null if the row is absent.
   * A thread already holding dbLock can call it, as addBook does.
   */
  public final Book getBookBySeq(int seq)
  {
    this.dbLock.lock();
    Book book = null;
    try
    {
      String[] selectionArgs = { String.valueOf(seq) };
      Cursor cursor = query("book_mstr", "*", "book_seq=?", selectionArgs);
      if (cursor != null)
      {
        if (cursor.moveToFirst()) {
          book = readBook(cursor);
        }
        cursor.close();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      this.dbLock.unlock();
    }
    return book;
  }
  
  public final List<Book> getPendingDownloadBooks()
  {
    // the preference is in seconds; only books newer than that period are listed
    long period = Prefs.getPendingDownloadPeriod();
    StringBuilder selection = new StringBuilder();
    selection.append("book_nbr!='' and ");
    // Unlike the other getters, this one leaves out rows with an empty member seq.
    selection.append("book_mem_seq =? and ");
    selection.append("book_deleted=0 and book_isDownloaded=0");
    // -1 turns off the age limit. With a period of 86400, only books whose book_time is later than
    // now minus 86,400,000 ms are kept.
    if (period != -1L)
    {
      long minTime = System.currentTimeMillis() - 1000L * period;
      selection.append(" and book_time>").append(minTime);
    }
    selection.append(" order by book_time desc");
    String[] selectionArgs = { MemberManager.getInstance().getMemSeq() };
    return queryBooks(selection.toString(), selectionArgs);
  }
  
  /**
   * Unordered. Includes unowned rows and any book still at book_isSynced's default of 0.
   */
  public final List<Book> getUnsyncedBooks()
  {
    StringBuilder selection = new StringBuilder();
    selection.append("book_isSynced=0 and ");
    selection.append("book_mem_seq in ('',?) and ");
    selection.append("book_deleted=0");
    String[] selectionArgs = { MemberManager.getInstance().getMemSeq() };
    return queryBooks(selection.toString(), selectionArgs);
  }
  
  /**
   * Counts without taking dbLock, and soft-deleted rows count as existing.
   */
  public final boolean existsBook(int seq)
  {
    if (count("book_mstr", "book_seq=?", new String[] { String.valueOf(seq) }) > 0) {
      return true;
    }
    return false;
  }
  
  /**
   * Same query shape as existsBook, but the row must also have book_isSynced=1.
   */
  public final boolean isBookSynced(int seq)
  {
    if (count("book_mstr", "book_seq=? and book_isSynced=1", new String[] { String.valueOf(seq) }) > 0) {
      return true;
    }
    return false;
  }
}
