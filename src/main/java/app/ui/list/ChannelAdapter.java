/*
 * Shows one RecyclerView row per Channel with its name and a Glide-loaded image that cross-fades
 * in. Each row is inflated once and its views are cached in a holder. Each bind fills the holder
 * for a position and attaches a ChannelClickListener that carries that position. A tap goes
 * through the listener field to onItemClick.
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

public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ChannelViewHolder> {
    /**
     * The caller's list itself is kept, so later changes to it show once the RecyclerView is
     * notified.
     */
    public final List<Channel> channels;
    public Context context;
    public OnChannelClickListener listener;

    public interface OnChannelClickListener {
        void onItemClick(int position);
    }

    public ChannelAdapter(Context context, List<Channel> channelList, OnChannelClickListener listener) {
        this.channels = channelList;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    @Override
    public void onBindViewHolder(ChannelViewHolder channelViewHolder, final int i) {
        channelViewHolder.title.setText(channels.get(i).name);
        // A new listener on every bind keeps a recycled row reporting its current position, not
        // the one it last showed.
        channelViewHolder.itemView.setOnClickListener(new ChannelClickListener(this, i));
        com.bumptech.glide.RequestBuilder<Drawable> imageRequest = com.bumptech.glide.Glide.with(context).load(channels.get(i).getImageUrl());
        imageRequest.transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade());
        // into() replaces any pending load on this ImageView, so a recycled row does not receive
        // the previous channel's image.
        imageRequest.into(channelViewHolder.image);
    }

    @Override
    public ChannelViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_channel_phone, viewGroup, false);
        return new ChannelViewHolder(itemView);
    }

    public class ChannelViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        public final TextView title;
        public final ImageView image;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            image = itemView.findViewById(R.id.channel_image);
            title = itemView.findViewById(R.id.channel_title);
        }
    }
}
