/*
 * Keeps the latest template JSON in a single-table SQLite database. storeInitData replaces the
 * table's contents inside one transaction. queryInitData reads the data column ordered by id,
 * newest first, so the first cursor row holds the latest stored template.
 */
package com.daltaro.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The cache database: its init_data table holds the last template's JSON in column "data".
 */
public class CacheDatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE = "cache.db";
    private static final String TABLE_INIT_DATA = "init_data";

    public CacheDatabaseHelper(Context context) {
        // This is schema version 1; raising the number makes onUpgrade run, which drops the cached
        // data and recreates the table.
        super(context, DATABASE, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_INIT_DATA + " (_id INTEGER PRIMARY KEY, data TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade throws away any cached JSON instead of migrating it.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_INIT_DATA);
        onCreate(db);
    }

    /**
     * The caller opens the database passed in here and is responsible for closing it and the
     * returned cursor.
     */
    public static Cursor queryInitData(SQLiteDatabase db) {
        return db.query(TABLE_INIT_DATA, new String[]{"data"}, null, null, null, null, "_id DESC");
    }

    /**
     * Replaces the cached template with this JSON.
     */
    public static void storeInitData(Context context, String json) {
        SQLiteDatabase db = new CacheDatabaseHelper(context).getWritableDatabase();
        try {
            // The delete and the insert commit together: if anything throws before
            // setTransactionSuccessful, endTransaction rolls the delete back and the old template
            // stays.
            db.beginTransaction();
            db.delete(TABLE_INIT_DATA, null, null);
            ContentValues values = new ContentValues();
            values.put("data", json);
            db.insert(TABLE_INIT_DATA, null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            // The database is closed before returning, so each store call opens a new helper and
            // connection.
            db.close();
        }
    }
}
