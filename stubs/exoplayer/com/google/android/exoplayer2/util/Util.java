// Stand-in for ExoPlayer 2.9's Util.getUserAgent.
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.os.Build;

public final class Util {

    private Util() {
    }

    public static String getUserAgent(Context context, String applicationName) {
        // Unlike ExoPlayer, omits the app version and library version.
        return applicationName + " (Android " + Build.VERSION.RELEASE + ")";
    }
}
