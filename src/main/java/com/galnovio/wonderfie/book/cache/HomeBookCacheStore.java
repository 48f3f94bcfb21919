/*
 * Reads cached book entries from becache_mstr for the current member and turns them into type 1
 * Book objects. Each entry has an expiry time; readCachedBook returns null for an expired one, so
 * getCachedBook returns null and getHomeBgBooks skips it. The methods here only read rows, and
 * migrateSchema creates the table and moves its version to 103.
 */
package com.galnovio.wonderfie.book.cache;

import android.database.Cursor;
import android.text.TextUtils;

import com.galnovio.wonderfie.book.object.Book;
import com.galnovio.wonderfie.data.DatabaseUtil;
import com.galnovio.wonderfie.db.DbHelper;
import com.galnovio.wonderfie.log.Logger;
import com.galnovio.wonderfie.member.MemberManager;
import com.galnovio.wonderfie.util.AppStorage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public final class HomeBookCacheStore
  extends DbHelper
{
  /**
   * Returns null when the cached entry has expired; an expire time of 0 never expires.
   */
  private static Book readCachedBook(Cursor cursor)
  {
    Book book = null;
    long expire = cursor.getLong(cursor.getColumnIndex("becache_expire"));
    if ((expire == 0L) || (expire > System.currentTimeMillis()))
    {
      book = new Book();
      // The Book takes becache_bseq as its seq, not the cache row's own becache_seq.
      book.setSeq(cursor.getInt(cursor.getColumnIndex("becache_bseq")));
      book.setNbr(cursor.getString(cursor.getColumnIndex("becache_nbr")));
      // The type is fixed at 1, which BookStore.getBookDir maps to the cache book directory.
      book.setType(1);
      book.setName(cursor.getString(cursor.getColumnIndex("becache_name")));
      book.setFrontPic(cursor.getString(cursor.getColumnIndex("becache_front_pic")));
      String images = cursor.getString(cursor.getColumnIndex("becache_images"));
      // An empty images string is not parsed, so the book gets no image list.
      if (!TextUtils.isEmpty(images))
      {
        try
        {
          book.setImages(new JSONArray(images));
        }
        catch (JSONException e)
        {
          e.printStackTrace();
        }
      }
    }
    return book;
  }
  
  /**
   * Uses the first matching row for the current member; returns null when there is no row, the
   * entry has expired, or no cursor comes back.
   */
  public final Book getCachedBook(int bookSeq)
  {
    Cursor cursor = query("becache_mstr", "*", "becache_mem_seq=? and becache_bseq=? ", new String[] { MemberManager.getInstance().getMemSeq(), String.valueOf(bookSeq) });
    if (cursor != null)
    {
      Book book = null;
      if (cursor.moveToFirst()) {
        book = readCachedBook(cursor);
      }
      cursor.close();
      return book;
    }
    return null;
  }
  
  /**
   * Has a single step: below 100 the cache book directory is deleted and the table is created. The
   * next pass clears upgrading, and the one after stores 103 and breaks.
   */
  @Override
  protected final void migrateSchema()
  {
    int version = getVersion("becache_mstr");
    int upgrading = 1;
    while (version < 103)
    {
      Logger.debug(getClass(), "version:" + version);
      if (upgrading == 0)
      {
        setVersion(103, "becache_mstr");
        break;
      }
      if (version < 100)
      {
        AppStorage.deleteDir(AppStorage.getCacheBookDir());
        StringBuffer createSql = new StringBuffer();
        createSql.append("create table IF NOT EXISTS becache_mstr(");
        createSql.append("becache_seq INTEGER PRIMARY KEY AUTOINCREMENT");
        createSql.append(",becache_time long not null default 0");
        createSql.append(",becache_mem_seq varchar NOT NULL default ''");
        createSql.append(",becache_name varchar NOT NULL default ''");
        createSql.append(",becache_front_pic varchar NOT NULL default ''");
        createSql.append(",becache_images text NOT NULL default ''");
        createSql.append(",becache_ishomebg int NOT NULL default 0");
        createSql.append(",becache_bseq int not null default 0");
        createSql.append(",becache_expire long not null default 0");
        createSql.append(",becache_nbr varchar NOT NULL default ''");
        createSql.append(")");
        execSQL(createSql.toString());
        version = 100;
        setVersion(version, "becache_mstr");
      }
      else
      {
        upgrading = 0;
      }
    }
    DatabaseUtil.close();
  }
  
  /**
   * Returns an empty list, never null, when nothing matches; expired entries come back as null
   * from readCachedBook and are left out.
   */
  public final List<Book> getHomeBgBooks()
  {
    List<Book> books = new ArrayList<>();
    Cursor cursor = query("becache_mstr", "*", "becache_mem_seq=? and becache_ishomebg=1", new String[] { MemberManager.getInstance().getMemSeq() });
    if (cursor != null)
    {
      if (cursor.moveToFirst())
      {
        do
        {
          Book book = readCachedBook(cursor);
          Logger.debug(getClass(), "book:" + book);
          if (book != null) {
            books.add(book);
          }
        } while (cursor.moveToNext());
      }
      cursor.close();
    }
    return books;
  }
}
