// Stand-in for the YouTube Android Player API's YouTubeInitializationResult (not served here): only the result this stand-in reports.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

public enum YouTubeInitializationResult {
    /** The YouTube app is not installed. */
    SERVICE_MISSING(true);

    private final boolean userRecoverable;

    YouTubeInitializationResult(boolean userRecoverable) {
        this.userRecoverable = userRecoverable;
    }

    public boolean isUserRecoverableError() {
        return userRecoverable;
    }

    /**
     * A plain dialog that offers to install the YouTube app. Its install button opens the store
     * page for result with the given request code, so the activity can initialize again.
     */
    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("This app needs the YouTube app, which is not installed.")
                .setPositiveButton("Get YouTube", (dialog, which) -> {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + YouTubePlayerView.YOUTUBE_PACKAGE));
                    try {
                        activity.startActivityForResult(intent, requestCode);
                    } catch (ActivityNotFoundException e) {
                        // No store on this device: nothing to recover with.
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
