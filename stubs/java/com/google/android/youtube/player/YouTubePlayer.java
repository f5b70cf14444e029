// Stand-in for the YouTube Android Player API's YouTubePlayer (not served here): the player calls the app makes, and its callbacks.
package com.google.android.youtube.player;

public interface YouTubePlayer {
    void loadVideo(String videoId);

    void loadVideo(String videoId, int timeMillis);

    void setFullscreen(boolean fullscreen);

    void setShowFullscreenButton(boolean show);

    int getCurrentTimeMillis();

    boolean isPlaying();

    /** What a player comes from; YouTubePlayerView is one. */
    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
