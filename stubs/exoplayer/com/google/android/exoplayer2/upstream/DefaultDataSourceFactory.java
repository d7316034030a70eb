// Stand-in for ExoPlayer 2.9's DefaultDataSourceFactory: it keeps the user agent the media is read with.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class DefaultDataSourceFactory {

    private final String userAgent;

    /**
     * The context goes unused, unlike ExoPlayer's.
     */
    public DefaultDataSourceFactory(Context context, String userAgent) {
        this.userAgent = userAgent;
    }

    public String getUserAgent() {
        return userAgent;
    }
}
