package com.galnovio.wonderfie.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galnovio.wonderfie.data.DatabaseUtil;

/**
 * Base of the app's table stores. Each subclass creates and upgrades its tables in
 * migrateSchema(), which runs when an instance is made; the version of each table is kept in the
 * table_version table of the same database. The helpers work on the one app database of
 * DatabaseUtil.
 */
public abstract class DbHelper
{
	protected DbHelper()
	{
		synchronized (DbHelper.class)
		{
			migrateSchema();
		}
	}

	protected abstract void migrateSchema();

	private static SQLiteDatabase db()
	{
		return DatabaseUtil.getDatabase();
	}

	/** The stored version of a table, 0 when it has none yet. */
	public static int getVersion(String table)
	{
		SQLiteDatabase db = db();
		db.execSQL("create table IF NOT EXISTS table_version(table_name varchar PRIMARY KEY, version int NOT NULL default 0)");
		Cursor c = db.rawQuery("select version from table_version where table_name=?", new String[] { table });
		try
		{
			return c.moveToFirst() ? c.getInt(0) : 0;
		}
		finally
		{
			c.close();
		}
	}

	public static void setVersion(int version, String table)
	{
		SQLiteDatabase db = db();
		db.execSQL("create table IF NOT EXISTS table_version(table_name varchar PRIMARY KEY, version int NOT NULL default 0)");
		ContentValues values = new ContentValues();
		values.put("table_name", table);
		values.put("version", version);
		db.insertWithOnConflict("table_version", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public static void execSQL(String sql)
	{
		db().execSQL(sql);
	}

	/**
	 * Inserts a row. With returnSeq the value of seqColumn in the new row is returned, else 0;
	 * -1 when the insert failed.
	 */
	public static int insert(String table, ContentValues values, boolean returnSeq, String seqColumn)
	{
		SQLiteDatabase db = db();
		long rowId = db.insert(table, null, values);
		if (rowId == -1)
		{
			return -1;
		}
		if (!returnSeq)
		{
			return 0;
		}
		Cursor c = db.rawQuery("select " + seqColumn + " from " + table + " where rowid=?", new String[] { String.valueOf(rowId) });
		try
		{
			return c.moveToFirst() ? c.getInt(0) : (int) rowId;
		}
		finally
		{
			c.close();
		}
	}

	public static int update(String table, ContentValues values, String where, String[] whereArgs)
	{
		return db().update(table, values, where, whereArgs);
	}

	public static int delete(String table, String where, String[] whereArgs)
	{
		return db().delete(table, where, whereArgs);
	}

	/**
	 * "select columns from table where selection"; the selection may end with group by or order
	 * by clauses, and table may be a join.
	 */
	public static Cursor query(String table, String columns, String selection, String[] selectionArgs)
	{
		String sql = "select " + columns + " from " + table;
		if (selection != null && selection.length() > 0)
		{
			sql += " where " + selection;
		}
		return db().rawQuery(sql, selectionArgs);
	}

	public static int count(String table, String where, String[] whereArgs)
	{
		Cursor c = query(table, "count(*)", where, whereArgs);
		try
		{
			return c.moveToFirst() ? c.getInt(0) : 0;
		}
		finally
		{
			c.close();
		}
	}
}
