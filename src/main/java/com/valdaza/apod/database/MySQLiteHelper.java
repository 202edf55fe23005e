/*
 * Defines the "apods" table schema and the table and column name constants that MyDataSource uses.
 * SQLiteOpenHelper calls onCreate when the database file does not exist yet, and onUpgrade when
 * the stored version is lower than DATABASE_VERSION. An upgrade throws away every stored row and
 * rebuilds the table.
 */
package com.valdaza.apod.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MySQLiteHelper extends SQLiteOpenHelper {

  public static final String TABLE_APODS = "apods";
  
  /**
   * Declared as integer primary key autoincrement in DATABASE_CREATE. MyDataSource also sorts on
   * the literal "_id", so renaming this column means changing that string too.
   */
  public static final String COLUMN_ID = "_id";
  public static final String COLUMN_TITLE = "title";
  public static final String COLUMN_DATE = "date";
  public static final String COLUMN_AUTHOR = "author";
  public static final String COLUMN_DESCRIPTION = "description";
  public static final String COLUMN_IMAGE_LINK = "image_link";
  public static final String COLUMN_IS_VIDEO = "isVideo";
  public static final String COLUMN_VIDEO_LINK = "video_link";
  public static final String COLUMN_WEB_LINK = "web_link";

  private static final String DATABASE_NAME = "apodss.db";
  /**
   * Raising this number makes existing installs run onUpgrade, which deletes all saved records.
   */
  private static final int DATABASE_VERSION = 1;

  // Database creation sql statement
  private static final String DATABASE_CREATE = "create table "
      + TABLE_APODS + "(" 
      		+ COLUMN_ID + " integer primary key autoincrement, " 
      		+ COLUMN_TITLE + " text not null, "
      		+ COLUMN_DATE + " text not null, "
      		+ COLUMN_AUTHOR + " text not null, "
      		+ COLUMN_DESCRIPTION + " text not null, " 
      		+ COLUMN_IMAGE_LINK + " text not null, "
      		+ COLUMN_IS_VIDEO + " integer, "
      		+ COLUMN_VIDEO_LINK + " text, "
      		+ COLUMN_WEB_LINK + " text" + ");";

  public MySQLiteHelper(Context context) {
    // A null CursorFactory makes queries return the default cursor type.
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
  }

  @Override
  public void onCreate(SQLiteDatabase database) {
    database.execSQL(DATABASE_CREATE);
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    Log.w(MySQLiteHelper.class.getName(),
        "Upgrading database from version " + oldVersion + " to "
            + newVersion + ", which will destroy all old data");
    // There is no data migration: the table is dropped and then recreated empty by onCreate.
    db.execSQL("DROP TABLE IF EXISTS " + TABLE_APODS);
    onCreate(db);
  }

}
