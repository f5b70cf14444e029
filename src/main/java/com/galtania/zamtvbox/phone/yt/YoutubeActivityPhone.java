/*
 * Plays one YouTube video full screen on a phone, using the video id passed in the launching
 * intent. onCreate stores the id and starts player initialization with a key from AppConfig. The
 * player library then calls onInitializationSuccess or onInitializationFailure on this activity.
 * On success the player is kept in a field and the video is loaded once. The pause and resume
 * handlers save and restore the playback position through resumePositionMillis, so the video
 * restarts near where it stopped.
 */
package com.galtania.zamtvbox.phone.yt;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.luunstudio.zone.appone.R;

import app.youtube.ui.YoutubePlayerBaseActivity;
import app.tv.ads.AppConfig;

public class YoutubeActivityPhone extends YoutubePlayerBaseActivity {
    public String videoId;
    public YouTubePlayer player;
    public YouTubePlayerView playerView;
    /**
     * Playback position in milliseconds saved on pause. It stays 0 until the first pause, so a
     * resume before any pause loads from the start.
     */
    public int resumePositionMillis=0;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube);
        // lấy video id truyền sang
        videoId = getIntent().getStringExtra("VIDEO_ID");

        playerView = findViewById(R.id.player);
        // Passing this as the listener means the result arrives through the two callback methods
        // below. Until onInitializationSuccess runs, player stays null.
        playerView.initialize(AppConfig.getYt(this), this);
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        // Only a missing YouTube service gets the custom dialog; every other failure result is
        // handed to the base class.
        if (result == YouTubeInitializationResult.SERVICE_MISSING) {
            // Tạo cảnh báo nếu máy đứng người dùng chưa cài ứng dụng youtube
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle("Bạn phải cài ứng dụng Youtube từ PlayStore để xem được video?")
                    .setPositiveButton("Cài đặt",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The launch intent is null when the YouTube app is not
                                    // installed, and then the store page is opened instead.
                                    Intent i = YoutubeActivityPhone.this.getPackageManager().getLaunchIntentForPackage("com.google.android.youtube");
                                    // ứng dụng chưa cài thì mở trang cài đặt trên PlayStore
                                    if (i == null) {
                                        i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.youtube"));
                                    }
                                    YoutubeActivityPhone.this.startActivity(i);
                                }
                            })
                    .setNegativeButton("Không", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Declining the install closes the activity, because no video can play
                            // without the service.
                            YoutubeActivityPhone.this.finish();
                        }
                    })
                    .show();
        } else {
            super.onInitializationFailure(provider, result);
        }
    }

    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
        try {
            // Cho video chạy luôn lập tức
            this.player = youTubePlayer;
            // Chỉ gọi khi lần đầu object được tạo ra
            if (!wasRestored) {
                    // When wasRestored is true the player already holds its video, and loading
                    // again would restart it.
                    this.player.loadVideo(videoId);
            }
            // bật toàn màn hình và ẩn nút fullscreen
            this.player.setFullscreen(true);
            this.player.setShowFullscreenButton(false);

        } catch (Exception err) {
        }
    }

    public void onPause() {
        try {
            super.onPause();
            // The null check is needed because a pause can come before initialization has
            // delivered a player.
            if (player != null)
                resumePositionMillis= player.getCurrentTimeMillis();

        }catch (Exception e){

        }
    }

    public void onResume() {
        super.onResume();
        try {
            // The video is reloaded only when it is not playing, seeking to the saved position.
            // For example, if it was paused at 42000 ms, it loads again starting at 42000.
            if (player != null && ! player.isPlaying())
                this.player.loadVideo(videoId,resumePositionMillis);
        }catch (Exception e){
        }
    }
}
