/*
 * Landscape counterpart of ChannelAdapter: it binds each Channel's name and cross-faded Glide
 * image the same way, but uses the landscape row layout and a LandscapeChannelClickListener per
 * row. Its listener interface declares no methods. A tap reaches the player activity through a
 * cast in that click listener instead.
 */
package app.ui.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Channel;

import com.luunstudio.zone.appone.R;

import java.util.List;

public class LandscapeChannelAdapter extends RecyclerView.Adapter<LandscapeChannelAdapter.LandscapeChannelViewHolder> {
    public final List<Channel> channels;
    public Context context;
    /**
     * Must be the phone player activity, since LandscapeChannelClickListener casts it to that type
     * and calls playChannel.
     */
    public OnLandscapeChannelClickListener listener;

    public interface OnLandscapeChannelClickListener {
    }

    /**
     * The list is stored as given, not copied, so it is shared with the caller.
     */
    public LandscapeChannelAdapter(Context context, List<Channel> channelList, OnLandscapeChannelClickListener listener) {
        this.channels = channelList;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    @Override
    public void onBindViewHolder(LandscapeChannelViewHolder channelViewHolder, final int i) {
        channelViewHolder.title.setText(channels.get(i).name);
        // Rebinding replaces the listener so the stored position follows the row's current data.
        channelViewHolder.itemView.setOnClickListener(new LandscapeChannelClickListener(this, i));
        com.bumptech.glide.RequestBuilder<Drawable> imageRequest = com.bumptech.glide.Glide.with(context).load(channels.get(i).getImageUrl());
        imageRequest.transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade());
        // Reuses the holder's ImageView; Glide cancels the earlier request on it before starting
        // this one.
        imageRequest.into(channelViewHolder.image);
    }

    @Override
    public LandscapeChannelViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_channel_phone_lanscape, viewGroup, false);
        return new LandscapeChannelViewHolder(itemView);
    }

    public class LandscapeChannelViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        public final TextView title;
        public final ImageView image;

        public LandscapeChannelViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            image = itemView.findViewById(R.id.channel_image);
            title = itemView.findViewById(R.id.channel_title);
        }
    }
}
