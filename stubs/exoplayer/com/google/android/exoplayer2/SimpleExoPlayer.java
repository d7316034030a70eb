// Stand-in for ExoPlayer 2.9's SimpleExoPlayer: it decodes nothing. Once prepared and set to play,
// it reads the media URL to its end on a thread of its own and then reports STATE_ENDED to its
// listeners on the main thread.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.ExtractorMediaSource;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {

    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ExtractorMediaSource source;
    private boolean playWhenReady;
    private volatile boolean stopped;

    public void prepare(ExtractorMediaSource source) {
        this.source = source;
        play();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        play();
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void stop() {
        // The flag is never cleared, so a stopped player never plays again; in ExoPlayer a stopped
        // player can be prepared again.
        stopped = true;
    }

    public void release() {
        stopped = true;
        listeners.clear();
    }

    private void play() {
        if (source == null || !playWhenReady || stopped) {
            return;
        }
        final ExtractorMediaSource playing = source;
        source = null;
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(playing.getUri().toString()).openConnection();
                connection.setRequestProperty("User-Agent", playing.getUserAgent());
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[8192];
                    while (!stopped && in.read(buffer) != -1) {
                    }
                }
            } catch (IOException e) {
                // A failed read ends silently here, whereas ExoPlayer reports an error to its
                // listeners.
                return;
            }
            mainHandler.post(() -> {
                if (!stopped) {
                    for (EventListener listener : listeners) {
                        listener.onPlayerStateChanged(playWhenReady, STATE_ENDED);
                    }
                }
            });
        }, "player").start();
    }
}
