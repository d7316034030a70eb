// Stand-in for ExoPlayer 2.9's DefaultTrackSelector: the stand-in player has no tracks to select.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
}
