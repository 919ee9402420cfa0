/*
 * Keeps favorite news items in one SQLite table, MY_FAVORITE, whose rows hold a record id, a
 * content string and a language. Each public method closes any cursor left in the shared field,
 * then opens the database itself and closes it before returning, on failure too. getAllFavorite
 * reads NEWS_CONTENT as Base64 text of a serialized NewsContent, while add, delete and lookup only
 * compare that string.
 */
package com.lornevex.news.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lornevex.news.objects.xml.NewsContent;
import com.lornevex.news.utils.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class DBHelper extends SQLiteOpenHelper
{
  /**
   * Passed to SQLiteOpenHelper; raising the version runs onUpgrade, which drops the table and
   * every saved favorite with it.
   */
  private static final String DATABASE_NAME = "rti.db";
  private static final int DATABASE_VERSION = 1;
  private SQLiteDatabase db;
  /**
   * Cursor of the latest query, closed by the next method if it is still open.
   */
  private Cursor cursor = null;

  public DBHelper(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
  }
  
  /*
   * (non-Javadoc)
   * @see
   * android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite
   * .SQLiteDatabase)
   */
  @Override
  public void onCreate(SQLiteDatabase db) {
    // Nothing makes RECORD_ID unique, so saving the same item twice stores two rows, and
    // delMyFavorite then removes both.
    db.execSQL("CREATE TABLE MY_FAVORITE (" + "_id INTEGER PRIMARY KEY AUTOINCREMENT" + ", "
        + "RECORD_ID VARCHAR" + ", " + "NEWS_LANGUAGE VARCHAR" + ", " + "NEWS_CONTENT VARCHAR" + ");");
  }

  /*
   * (non-Javadoc)
   * @see
   * android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite
   * .SQLiteDatabase, int, int)
   */
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // Existing rows are discarded, not migrated, before the empty table is rebuilt.
    db.execSQL("DROP TABLE IF EXISTS MY_FAVORITE");
    onCreate(db);
  }

  /*
   * (non-Javadoc)
   * @see android.database.sqlite.SQLiteOpenHelper#close()
   */
  @Override
  public synchronized void close() {
    super.close();
  }

  /**
   * Copies the map's RECORD_ID, NEWS_CONTENT and NEWS_LANGUAGE into a row; a missing key leaves
   * that column null. Exceptions, even from a null map, are printed and swallowed, and the insert
   * result is ignored.
   */
  public void addMyFavorite(HashMap<String, String> newsContents) {
    try {
      if (this.cursor != null && !cursor.isClosed())
        this.cursor.close();
      this.cursor = null;
      db = getWritableDatabase();
      ContentValues values = new ContentValues();
      values.put("RECORD_ID", newsContents.get("RECORD_ID"));
      values.put("NEWS_CONTENT", newsContents.get("NEWS_CONTENT"));
      values.put("NEWS_LANGUAGE", newsContents.get("NEWS_LANGUAGE"));
      db.insert("MY_FAVORITE", null, values);
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (db != null && db.isOpen())
        db.close();
    }
  }

  /**
   * With a map, deletes every row whose RECORD_ID and NEWS_CONTENT both equal the map's values,
   * whatever its language; with null, empties the whole table. Errors are printed and swallowed.
   */
  public void delMyFavorite(HashMap<String, String> newsContents) {
    try {
      if (this.cursor != null && !cursor.isClosed())
        this.cursor.close();
      this.cursor = null;
      db = getWritableDatabase();
      if (newsContents != null) {
        db.delete("MY_FAVORITE", "RECORD_ID=? AND NEWS_CONTENT=?", new String[] { newsContents.get("RECORD_ID"),
            newsContents.get("NEWS_CONTENT") });
      } else
        db.delete("MY_FAVORITE", null, null);
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (db != null && db.isOpen())
        db.close();
    }
  }

  /**
   * Returns true when at least one row matches both RECORD_ID and NEWS_CONTENT; language is not
   * compared. A null map throws before the database is opened, and a failed query is logged and
   * rethrown as SQLiteException after cursor and database are closed.
   */
  public boolean isFavorite(HashMap<String, String> newsContents) throws Exception {
    Log.d("RTI NEWS", "start DBHelper: isFavorite()");
    if (newsContents == null)
      throw new Exception("newsContents is null");

    boolean result = false;
    int count;
    String[] columns;
    try {
      try {
        if (this.cursor != null && !cursor.isClosed())
          this.cursor.close();
        this.cursor = null;
        db = getReadableDatabase();
        columns = new String[] { "_id", "RECORD_ID", "NEWS_CONTENT" };
        this.cursor = this.db.query("MY_FAVORITE", columns, "RECORD_ID=? AND NEWS_CONTENT=?", new String[] {
            newsContents.get("RECORD_ID"), newsContents.get("NEWS_CONTENT") }, null, null, null);
        count = this.cursor.getCount();
      } catch (Exception e) {
        Log.e("RTI NEWS", "DBHelper: isFavorite(): " + e);
        throw new SQLiteException(e.toString());
      }
    } catch (Throwable e) {
      // release resources on failure, then rethrow
      if (this.cursor != null && !this.cursor.isClosed())
        this.cursor.close();
      if (db != null && db.isOpen())
        db.close();
      Log.d("RTI NEWS", "end DBHelper: isFavorite()");
      throw e;
    }
    if (count > 0)
      result = true;
    if (!this.cursor.isClosed())
      this.cursor.close();
    if (db != null && db.isOpen())
      db.close();

    Log.d("RTI NEWS", "end DBHelper: isFavorite()");
    return result;
  }

  /**
   * Returns decoded NewsContent objects for rows of the given language; the list is empty when
   * none match or the query fails.
   */
  public ArrayList<NewsContent> getAllFavorite(String language) {
    NewsContent resultNC;
    ObjectInputStream in2;
    InputStream is;
    ArrayList<NewsContent> result = new ArrayList<NewsContent>();
    String base64String;
    String[] columns;
    try {

      if (cursor != null && !cursor.isClosed()) {
        cursor.close();
      }
      cursor = null;
      db = getReadableDatabase();
      columns = new String[] { "_id", "RECORD_ID", "NEWS_CONTENT", "NEWS_LANGUAGE" };
      this.cursor = this.db.query("MY_FAVORITE", columns, "NEWS_LANGUAGE=?", new String[] { language }, null, null, null);
      while (this.cursor.moveToNext()) {
        // Each row's text is Base64-decoded and read with Java serialization; a row that fails at
        // any step, or holds another type, is logged and skipped without stopping the loop.
        base64String = cursor.getString(cursor.getColumnIndex("NEWS_CONTENT"));
        try {
          is = new ByteArrayInputStream(StringUtils.getDecodeBASE64String(base64String));
          in2 = new ObjectInputStream(is);
        } catch (Exception e) {
          // an unreadable favorite is skipped like one of an unknown class, and the rest are still read
          Log.d("RTI NEWS", "DBHelper: getAllFavorite(): " + e);
          continue;
        }
        try {
          resultNC = (NewsContent) in2.readObject();
          result.add(resultNC);
        } catch (ClassNotFoundException | IOException | ClassCastException e) {
          Log.d("RTI NEWS", "DBHelper: getAllFavorite(): " + e);
        } finally {
          // An IOException from these closes would leave the loop for the outer catch, returning
          // only the items read so far.
          in2.close();
          is.close();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (this.cursor != null && !this.cursor.isClosed())
        this.cursor.close();
      if (db != null && db.isOpen())
        db.close();
    }
    return result;
  }
}
