/*
 * Lazily builds one static Retrofit with the Gson converter for the video endpoints and hands the
 * same instance to every caller.
 */
package com.velrinix.newsapp.honeymoneyapp.Services;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit of the video API; its callbacks run on the main thread.
 */
public class VideoApiBaseUrl {

    /**
     * Retrofit resolves the service's relative paths against this base and rejects a base URL
     * without a trailing slash.
     */
    private static final String BASE_URL = "http://api.example/honey_money/";
    private static Retrofit retrofit;

    public static Retrofit getClient() {
        if (retrofit == null) {
            final Handler mainThread = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            // Each callback is queued on the main looper rather than run inline,
                            // so under Robolectric it only runs once that looper is idled.
                            mainThread.post(command);
                        }
                    })
                    .build();
        }
        return retrofit;
    }
}
