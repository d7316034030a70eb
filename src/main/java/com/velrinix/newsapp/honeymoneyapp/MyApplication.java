/*
 * Keeps a static handle to the running Application so code without a Context can reach one lazily
 * built Volley queue.
 */
package com.velrinix.newsapp.honeymoneyapp;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley request queue, made on first use.
 */
public class MyApplication extends Application {

    private static MyApplication mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // getAppInstance returns null until this has run.
        mInstance = this;
    }

    public static synchronized MyApplication getAppInstance() {
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        if (mRequestQueue == null) {
            // Built from the application context on the first request and kept on the Application,
            // so the queue is not tied to any one activity.
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        mRequestQueue.add(req);
    }
}
