/*
 * Keeps day progress rows in one SQLite table. Writes go through values, which turns a VidNewsData
 * into columns without its key. Reads go through query, which builds rows sorted by serialnumber.
 * getVidNewsOfDate returns a date's first row or null, and updateVidNewsData rewrites the row
 * whose key matches.
 */
package com.velrinix.newsapp.honeymoneyapp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velrinix.newsapp.honeymoneyapp.Model.VidNewsData;

import java.util.ArrayList;

/**
 * One progress row a day; serialnumber is the row's own key.
 */
public class VidNewsDatabaseHandler extends SQLiteOpenHelper {

    private static final String TABLE_VIDNEWS = "vidnews";

    public VidNewsDatabaseHandler(Context context) {
        // Schema version 1; raising it runs onUpgrade, which drops the table and every stored row.
        super(context, "vidnews.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order here must match the cursor indices 0 to 5 read in query.
        db.execSQL("CREATE TABLE " + TABLE_VIDNEWS + " (serialnumber INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "date TEXT, total TEXT, videos TEXT, news TEXT, taskdone TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_VIDNEWS);
        onCreate(db);
    }

    public void addVidNews(VidNewsData vidNewsData) {
        // insert's result, -1 on failure, is discarded, and the passed object's serialnumber is
        // not set to the new key.
        getWritableDatabase().insert(TABLE_VIDNEWS, null, values(vidNewsData));
    }

    public ArrayList<VidNewsData> getAllVidNews() {
        return query(null, null);
    }

    public ArrayList<VidNewsData> getVidNews(String date) {
        return query("date = ?", new String[]{date});
    }

    public VidNewsData getVidNewsOfDate(String date) {
        ArrayList<VidNewsData> list = getVidNews(date);
        // If a date has several rows, the one with the lowest serialnumber is returned, since
        // query sorts by it.
        return list.isEmpty() ? null : list.get(0);
    }

    public void updateVidNewsData(VidNewsData vidNewsData) {
        // Keys start at 1, so an object whose serialnumber was never read from the table (0)
        // matches no row.
        getWritableDatabase().update(TABLE_VIDNEWS, values(vidNewsData), "serialnumber = ?",
                new String[]{String.valueOf(vidNewsData.getSerialnumber())});
    }

    /**
     * serialnumber is left out so inserts get a fresh key and updates never change it.
     */
    private ContentValues values(VidNewsData vidNewsData) {
        ContentValues values = new ContentValues();
        values.put("date", vidNewsData.getDate());
        values.put("total", vidNewsData.getTotal());
        values.put("videos", vidNewsData.getVideos());
        values.put("news", vidNewsData.getNews());
        values.put("taskdone", vidNewsData.getTaskdone());
        return values;
    }

    private ArrayList<VidNewsData> query(String selection, String[] args) {
        ArrayList<VidNewsData> list = new ArrayList<>();
        // A null projection returns the columns in table order, which the indices below rely on.
        Cursor cursor = getReadableDatabase().query(TABLE_VIDNEWS, null, selection, args, null, null, "serialnumber");
        while (cursor.moveToNext()) {
            list.add(new VidNewsData(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4), cursor.getString(5)));
        }
        cursor.close();
        return list;
    }
}
