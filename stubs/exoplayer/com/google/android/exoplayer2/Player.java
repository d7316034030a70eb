// Stand-in for ExoPlayer 2.9's Player (no served version has the 2.9 API the app calls).
package com.google.android.exoplayer2;

/** A media player's states and its listener. */
public interface Player {

    int STATE_ENDED = 4;

    void addListener(EventListener listener);

    interface EventListener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);
    }

    abstract class DefaultEventListener implements EventListener {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }
    }
}
