/*
 * Stores two per-day flags in the private prefs SharedPreferences file. Each key is a fixed prefix
 * plus the caller's date string, and a day never written reads as false.
 */
package com.velrinix.newsapp.honeymoneyapp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether the day's coins for videos and for news (games) were collected, kept per date.
 */
public class SavePref {

    private SharedPreferences prefs;

    public SavePref(Context context) {
        prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    public boolean getCollectedCoinVideos(String date) {
        // The date string is used exactly as given, so writer and reader must format it the same
        // way.
        return prefs.getBoolean("collectedcoinvideos_" + date, false);
    }

    public void setCollectedCoinVideos(String date, boolean collected) {
        // apply writes to disk in the background, but the next getter already sees the new value.
        prefs.edit().putBoolean("collectedcoinvideos_" + date, collected).apply();
    }

    public boolean getCollectedCoinNews(String date) {
        return prefs.getBoolean("collectedcoinnews_" + date, false);
    }

    public void setCollectedCoinNews(String date, boolean collected) {
        prefs.edit().putBoolean("collectedcoinnews_" + date, collected).apply();
    }
}
