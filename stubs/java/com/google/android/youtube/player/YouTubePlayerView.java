// Stand-in for the YouTube Android Player API's YouTubePlayerView (not served here): a plain View that draws nothing and hands out a recording player when the YouTube app is installed.
package com.google.android.youtube.player;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class YouTubePlayerView extends View implements YouTubePlayer.Provider {
    static final String YOUTUBE_PACKAGE = "com.google.android.youtube";

    private RecordingYouTubePlayer player;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Reports SERVICE_MISSING unless the YouTube app is installed, and otherwise a player. The
     * developer key is not checked. The result is posted to the main looper.
     */
    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        YouTubeBaseActivity activity = findActivity(getContext());
        if (activity != null) {
            activity.addPlayerView(this);
        }
        boolean installed = isYouTubeInstalled(getContext());
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!installed) {
                listener.onInitializationFailure(this, YouTubeInitializationResult.SERVICE_MISSING);
                return;
            }
            if (player == null) {
                player = new RecordingYouTubePlayer();
            }
            listener.onInitializationSuccess(this, player, false);
        });
    }

    void pausePlayer() {
        if (player != null) {
            player.pause();
        }
    }

    static boolean isYouTubeInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(YOUTUBE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static YouTubeBaseActivity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof YouTubeBaseActivity) {
                return (YouTubeBaseActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
