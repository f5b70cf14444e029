/*
 * Plays one video in a full-screen YouTube player view. onCreate takes the video id from the
 * "channel" extra and starts initialising the view. The success callback loads the video, and the
 * failure callback offers recovery dialogs. Pause and resume keep the playback position in
 * resumeTimeMillis, so the video can be reloaded from that point.
 */
package com.galtania.zamtvbox.main.yt;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.luunstudio.zone.appone.R;

import app.model.MediaItem;
import app.youtube.ui.YoutubePlayerBaseActivity;

public class YoutubeActivity extends YoutubePlayerBaseActivity {


    public String videoId;
    public YouTubePlayerView playerView;
    public YouTubePlayer player;
    /**
     * Position in milliseconds saved on pause; it starts at 0, so a reload before any pause begins
     * at the start of the video.
     */
    public int resumeTimeMillis = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_youtube);
        MediaItem mediaItem = getIntent().getParcelableExtra("channel");
        // The "channel" extra is required; the video id is its itemId.
        videoId = mediaItem.itemId;
        playerView = findViewById(R.id.player);
        // This activity is the listener, so the result arrives in onInitializationSuccess or
        // onInitializationFailure.
        playerView.initialize("KPKOzptttpoodR/2nfjxfMdy7VW/FGS+iJ7hS+9JMN2FkSTAud/KoAhuHUSAYLc+", this);

    }

    /**
     * The base class retries with the phone player's view; this player re-initialises its own view
     * with the same key when the recovery dialog (request 1) comes back.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored; a retry lands in the same initialisation callbacks
        // again.
        if (requestCode == 1) {
            playerView.initialize("KPKOzptttpoodR/2nfjxfMdy7VW/FGS+iJ7hS+9JMN2FkSTAud/KoAhuHUSAYLc+", this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        // A missing service gets a custom dialog. "Install" launches the YouTube app if it can be
        // started, and otherwise shows a toast and opens the app's store page. "No" closes the
        // activity. Other recoverable errors use the library's own dialog with request code 1.
        if (result == YouTubeInitializationResult.SERVICE_MISSING){
            new AlertDialog.Builder(this)
                    .setTitle("Bạn phải cài ứng dụng Youtube từ PlayStore để xem được video?")
                    .setPositiveButton("Cài đặt", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.google.android.youtube");
                                if (launchIntent != null) {
                                    startActivity(launchIntent);
                                } else {
                                    Toast.makeText(YoutubeActivity.this, "Bạn phải cài ứng dụng Youtube từ PlayStore để xem được video", Toast.LENGTH_LONG).show();
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.youtube")));
                                }
                            }
                            catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    })
                    .setNegativeButton("Không", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .show();
        }
        else if (result.isUserRecoverableError()) {
            // Request code 1 routes the dialog's result to onActivityResult, which retries
            // initialisation.
            result.getErrorDialog(this, 1).show();
        }

    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
        try {
            player = youTubePlayer;
            // A restored player keeps its own state, so the video is loaded only on a fresh start.
            if (!wasRestored) {
                youTubePlayer.loadVideo(videoId);
            }
            // trying to make fullscreen.
            player.setFullscreen(true);
            player.setShowFullscreenButton(false);
        }
        catch (Exception e){

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // Returning true consumes the center and Enter keys, so they are not passed to the
                // base class.
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        try {
            super.onPause();

            if (player != null){
                // Saved after super.onPause; any exception here is ignored.
                resumeTimeMillis = player.getCurrentTimeMillis();
            }
        }
        catch (Exception e){

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try{
            // player is null until initialisation succeeds, so the first resume does nothing;
            // later, a stopped player reloads at the saved time, so a pause at 90000 ms leads to
            // loadVideo(videoId, 90000).
            if (player != null && !player.isPlaying()){
                player.loadVideo(videoId,resumeTimeMillis);
            }
        }
        catch (Exception e){

        }


    }


}
