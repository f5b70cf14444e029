// Part of the stand-in for the YouTube Android Player API (not served here): a player that shows nothing and records
// what it is asked to play; while it plays, its position runs with the clock.
package com.google.android.youtube.player;

import android.os.SystemClock;

public final class RecordingYouTubePlayer implements YouTubePlayer {
    private String videoId;
    private int positionMillis;
    private long playingSince;
    private boolean playing;
    private boolean fullscreen;
    private boolean showFullscreenButton = true;

    @Override
    public void loadVideo(String videoId) {
        loadVideo(videoId, 0);
    }

    @Override
    public void loadVideo(String videoId, int timeMillis) {
        this.videoId = videoId;
        this.positionMillis = Math.max(0, timeMillis);
        this.playingSince = SystemClock.uptimeMillis();
        this.playing = true;
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    @Override
    public void setShowFullscreenButton(boolean show) {
        this.showFullscreenButton = show;
    }

    @Override
    public int getCurrentTimeMillis() {
        return playing ? positionMillis + (int) (SystemClock.uptimeMillis() - playingSince) : positionMillis;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    /** Stops playing and keeps the position. */
    void pause() {
        positionMillis = getCurrentTimeMillis();
        playing = false;
    }

    public String getVideoId() {
        return videoId;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public boolean isShowingFullscreenButton() {
        return showFullscreenButton;
    }
}
