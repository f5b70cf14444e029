/*
 * Binds VideoItem rows into a RecyclerView: each row shows the published text, title, description
 * and a Glide-loaded thumbnail, and gets a click listener that opens the player. The list passed
 * in is held by reference and grown in place by updateItems, which then redraws every row. A null
 * page passed to updateItems is handed to the helper instead of being added.
 */
package app.youtube.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.luunstudio.zone.appone.R;

import java.util.List;

public class VideoRecyclerAdapter extends RecyclerView.Adapter {
	public Context context;
    public List<VideoItem> items;
    public VideoRecyclerAdapter(Context context, List<VideoItem> items) {
		this.context = context;
		this.items = items;
	}
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                                  .inflate(R.layout.yt_video_item, parent, false);
        return new VideoViewHolder(view);
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Safe only because onCreateViewHolder always returns a VideoViewHolder.
        VideoViewHolder videoHolder = (VideoViewHolder)holder;
        VideoItem video = items.get(position);
        videoHolder.publishedView.setText(video.publishedAt);
        videoHolder.titleView.setText(video.title);
        videoHolder.descriptionView.setText(video.description);
        
        // Glide ties the load to context and replaces any earlier request on the same ImageView,
        // so a recycled row does not keep an old thumbnail.
        RequestBuilder<Drawable> builder = Glide.with(context).load(video.thumbnailUrl);
        builder.transition(DrawableTransitionOptions.withCrossFade());
        
        builder.into(videoHolder.thumbnail);
        
        // A fresh listener is set on each bind, so a recycled row always opens the video now shown
        // in it.
        videoHolder.clickTarget.setOnClickListener(new VideoClickListener(this, video));
    }
    
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public View clickTarget;
        public ImageView thumbnail;
        public TextView titleView;
        public TextView descriptionView;
        public TextView publishedView;
        public VideoViewHolder(View rootView) {
            super(rootView);
            this.thumbnail = rootView.findViewById(R.id.video_thumbnail);
            this.titleView = rootView.findViewById(R.id.video_title);
            this.publishedView = rootView.findViewById(R.id.video_id);
            this.descriptionView = rootView.findViewById(R.id.video_description);
            this.clickTarget = rootView.findViewById(R.id.kkk);
        }
    }
    
    
    public void updateItems(List<VideoItem> items, e.e.a.a.b listHelper) {
    	if(items == null) {
    		listHelper.a.l.a(true);
    	} else {
    		// Appends rather than replaces, so this.items must be a mutable list; for example 25
    		// loaded items plus a page of 25 gives 50 rows.
    		this.items.addAll(items);
    	}

    	// Runs in both branches, so the list is redrawn even when nothing was added.
    	notifyDataSetChanged();
    }
}
