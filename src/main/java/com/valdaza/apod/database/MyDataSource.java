/*
 * Stores and reads APOD records in the SQLite "apods" table that MySQLiteHelper creates. open()
 * must be called first, because it assigns the database field that every insert, delete and query
 * uses, and close() releases it through the helper. Each read projects allColumns and turns each
 * row into an APOD through cursorToAPOD. createAPOD also re-reads the row it inserts, so the
 * caller gets back a record that carries its generated id.
 */
package com.valdaza.apod.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class MyDataSource {

  // Database fields
  private SQLiteDatabase database;
  /**
   * Owns the database file. getWritableDatabase and close both go through it.
   */
  private MySQLiteHelper dbHelper;
  /**
   * The order here is a contract with cursorToAPOD, which reads by position: index 0 is _id and
   * index 8 is web_link. Adding or reordering a column means updating both.
   */
  private String[] allColumns = { MySQLiteHelper.COLUMN_ID,
		  MySQLiteHelper.COLUMN_TITLE, MySQLiteHelper.COLUMN_DATE,
		  MySQLiteHelper.COLUMN_AUTHOR, MySQLiteHelper.COLUMN_DESCRIPTION, MySQLiteHelper.COLUMN_IMAGE_LINK,
		  MySQLiteHelper.COLUMN_IS_VIDEO,MySQLiteHelper.COLUMN_VIDEO_LINK,
		  MySQLiteHelper.COLUMN_WEB_LINK };

  public MyDataSource(Context context) {
    dbHelper = new MySQLiteHelper(context);
  }

  /**
   * getWritableDatabase runs MySQLiteHelper.onCreate the first time, when the file does not exist
   * yet.
   */
  public void open() throws SQLException {
    database = dbHelper.getWritableDatabase();
  }

  public void close() {
    dbHelper.close();
  }

  /**
   * Inserts a row, then queries it back by the row id that insert returned. For example, insert
   * returns 5, the query selects "_id = 5", and the returned APOD has id 5 together with the
   * stored values.
   */
  public APOD createAPOD(String title,String date, String author,
		  String description, String image_link, int isVideo,
		  String video_link, String web_link
		  ) {
    ContentValues values = new ContentValues();
    values.put(MySQLiteHelper.COLUMN_TITLE, title);
    values.put(MySQLiteHelper.COLUMN_DATE, date);
    values.put(MySQLiteHelper.COLUMN_AUTHOR, author);
    values.put(MySQLiteHelper.COLUMN_DESCRIPTION, description);
    values.put(MySQLiteHelper.COLUMN_IMAGE_LINK, image_link);
    values.put(MySQLiteHelper.COLUMN_IS_VIDEO, isVideo);
    values.put(MySQLiteHelper.COLUMN_VIDEO_LINK, video_link);
    values.put(MySQLiteHelper.COLUMN_WEB_LINK, web_link);
    long insertId = database.insert(MySQLiteHelper.TABLE_APODS, null,
        values);
    Cursor cursor = database.query(MySQLiteHelper.TABLE_APODS,
        allColumns, MySQLiteHelper.COLUMN_ID + " = " + insertId, null,
        null, null, null);
    // Moves the cursor onto the single matching row before cursorToAPOD reads its columns.
    cursor.moveToFirst();
    APOD newAPOD = cursorToAPOD(cursor);
    cursor.close();
    return newAPOD;
  }

  /**
   * Returns the number of rows removed, which is 0 when no row has that id.
   */
  public int deleteAPOD(APOD apod) {
    long id = apod.getId();
    System.out.println("APOD deleted with id: " + id);
    
    return database.delete(MySQLiteHelper.TABLE_APODS, MySQLiteHelper.COLUMN_ID
        + " = " + id, null);
  }
  
  public int deleteAllAPODs() {
    // Passing "1" as the where clause matches every row and makes SQLite report how many rows were
    // removed.
    return database.delete(MySQLiteHelper.TABLE_APODS, "1", null);
  }

  public List<APOD> getAllAPODS() {
    List<APOD> apods = new ArrayList<APOD>();

    // Orders by _id descending, so the most recently inserted records come first, since
    // autoincrement ids grow with each insert.
    Cursor cursor = database.query(MySQLiteHelper.TABLE_APODS,
        allColumns, null, null, null, null, "_id DESC ");

    cursor.moveToFirst();
    // On an empty table moveToFirst fails and isAfterLast is already true, so the loop is skipped
    // and an empty list is returned.
    while (!cursor.isAfterLast()) {
      APOD apod = cursorToAPOD(cursor);
      apods.add(apod);
      cursor.moveToNext();
    }
    // make sure to close the cursor
    cursor.close();
    return apods;
  }
  
  public List<APOD> getAllAPODSAsc() {
	    List<APOD> apods = new ArrayList<APOD>();

	    // Passes no ORDER BY, so unlike getAllAPODS the query itself sets no order.
	    Cursor cursor = database.query(MySQLiteHelper.TABLE_APODS,
	        allColumns, null, null, null, null, null);

	    cursor.moveToFirst();
	    while (!cursor.isAfterLast()) {
	      APOD apod = cursorToAPOD(cursor);
	      apods.add(apod);
	      cursor.moveToNext();
	    }
	    // make sure to close the cursor
	    cursor.close();
	    return apods;
	  }

  /**
   * Reads the cursor's current row by column index. The cursor must come from a query that
   * projects allColumns.
   */
  private APOD cursorToAPOD(Cursor cursor) {
    APOD apod = new APOD();
    apod.setId(cursor.getLong(0));
    apod.setTitle(cursor.getString(1));
    apod.setDate(cursor.getString(2));	
    apod.setAuthor(cursor.getString(3));
    apod.setDescription(cursor.getString(4));
    apod.setImageLink(cursor.getString(5));
    apod.setIsVideo(cursor.getInt(6));
    apod.setVideoLink(cursor.getString(7));
    apod.setWebLink(cursor.getString(8));
    return apod;
  }
}
