// Part of the stand-in for the YouTube Android Player API (not served here): a player that shows nothing and records what it is asked to play.
package com.google.android.youtube.player;

final class RecordingYouTubePlayer implements YouTubePlayer {
    private String videoId;
    private int positionMillis;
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

    /** The position the video was loaded at; nothing plays, so it does not advance. */
    @Override
    public int getCurrentTimeMillis() {
        return positionMillis;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    /** Stops playing and keeps the position. */
    void pause() {
        playing = false;
    }

    String getVideoId() {
        return videoId;
    }

    boolean isFullscreen() {
        return fullscreen;
    }

    boolean isShowingFullscreenButton() {
        return showFullscreenButton;
    }
}
