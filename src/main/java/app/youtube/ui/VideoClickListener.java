/*
 * Opens the player screen for one video when its row is tapped, passing the id, title and
 * description as intent extras.
 */
package app.youtube.ui;

import android.content.Intent;
import android.view.View;

import com.galtania.zamtvbox.phone.yt.YoutubeActivityPhone;

public class VideoClickListener implements View.OnClickListener {
    public final VideoItem video;
    public final VideoRecyclerAdapter adapter;
    public VideoClickListener(VideoRecyclerAdapter adapter, VideoItem video) {
        this.adapter = adapter;
        this.video = video;
    }
    @Override
    public void onClick(View v) {
        Intent videoIntent = new Intent(adapter.context, YoutubeActivityPhone.class);
        videoIntent.putExtra("VIDEO_ID", video.videoId);
        videoIntent.putExtra("VIDEO_TITLE", video.title);
        videoIntent.putExtra("VIDEO_DESC", video.description);
        // Starting an activity from a Context that is not an Activity needs this flag, and
        // adapter.context may be any Context.
        videoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        adapter.context.startActivity(videoIntent);
    }
}
