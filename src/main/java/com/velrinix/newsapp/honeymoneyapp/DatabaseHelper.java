/*
 * Keeps two SQLite tables of the same shape, one for liked videos and one for watch history, in a
 * local database file. The public methods wrap two private helpers: exists looks for a row
 * matching both vid and title, and insert writes a row with a type tag. Each call fetches the
 * database from the helper.
 */
package com.velrinix.newsapp.honeymoneyapp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velrinix.newsapp.honeymoneyapp.Model.ReletedVideoModel;
import com.velrinix.newsapp.honeymoneyapp.Model.Videoresult;

/**
 * The liked videos and the watch history, each keyed by video id and title.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String TABLE_LIKE = "likevideo";
    private static final String TABLE_HISTORY = "history";

    public DatabaseHelper(Context context) {
        super(context, "videos.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Neither table has a key or unique constraint, so inserting the same vid and title twice
        // stores two rows; the check methods are the way to avoid a second row.
        db.execSQL("CREATE TABLE " + TABLE_LIKE + " (vid TEXT, title TEXT, type TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_HISTORY + " (vid TEXT, title TEXT, type TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops both tables and rebuilds them, losing all stored likes and
        // history.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LIKE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_HISTORY);
        onCreate(db);
    }

    public boolean checkIsLiked(String vid, String title) {
        return exists(TABLE_LIKE, vid, title);
    }

    public void insertLike(Videoresult video, String type) {
        insert(TABLE_LIKE, video.getVid(), video.getVideo_title(), type);
    }

    public void insertLike(ReletedVideoModel video, String type) {
        insert(TABLE_LIKE, video.getVid(), video.getVideo_title(), type);
    }

    public void deleteLikeVideo(String vid, String title) {
        // Removes every row matching both values, duplicates included.
        getWritableDatabase().delete(TABLE_LIKE, "vid = ? AND title = ?", new String[]{vid, title});
    }

    public boolean checkIsHistory(String vid, String title) {
        return exists(TABLE_HISTORY, vid, title);
    }

    public void insertHistory(ReletedVideoModel video, String type) {
        insert(TABLE_HISTORY, video.getVid(), video.getVideo_title(), type);
    }

    private boolean exists(String table, String vid, String title) {
        // Values are bound as selection arguments, so quotes in a title need no escaping.
        Cursor cursor = getReadableDatabase().query(table, null, "vid = ? AND title = ?",
                new String[]{vid, title}, null, null, null);
        boolean exists = cursor.getCount() > 0;
        // Closed before returning so the cursor does not keep holding database resources.
        cursor.close();
        return exists;
    }

    private void insert(String table, String vid, String title, String type) {
        ContentValues values = new ContentValues();
        values.put("vid", vid);
        values.put("title", title);
        values.put("type", type);
        getWritableDatabase().insert(table, null, values);
    }
}
