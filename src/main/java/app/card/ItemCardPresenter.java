/*
 * Presents IPTV channels as leanback image cards. createCard builds a card with a dark background
 * and a dimming focus listener. bindItem fills in the channel name, loads the channel image with
 * Glide when a URL is present, and attaches a click listener bound to that channel. onClick hands
 * the channel stored in item to the listener, cast to IptvPlaybackGlue.
 */
package app.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;

import com.luunstudio.zone.appone.R;

import app.iptv.ui.IptvPlaybackGlue;
import app.model.IptvChannel;
import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.BaseCardView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class ItemCardPresenter extends BaseIptvChannelPresenter implements View.OnClickListener {
    /**
     * Set by each bindItem call; onClick plays this channel.
     */
    public IptvChannel item;
    public ClickListener listener;

    public interface ClickListener {
    }

    public ItemCardPresenter(Context context, int themeResId, ClickListener listener) {
        // Wraps the context in the given theme, so cards built from it pick up that style.
        super(new ContextThemeWrapper(context, themeResId));
        this.listener = listener;
    }

    @Override
    public BaseCardView createCard() {
        ImageCardView card = new ImageCardView(context);
        card.setOnFocusChangeListener(new ChannelDimFocusListener(this, card));
        card.setBackgroundColor(context.getResources().getColor(R.color.black_overlay));
        return card;
    }

    @Override
    public void bindItem(IptvChannel channelItem, BaseCardView cardView) {
        ImageCardView card = (ImageCardView) cardView;
        this.item = channelItem;

        card.setTag(channelItem);
        card.setTitleText(channelItem.name);
        card.setContentText(channelItem.name);

        // Glide loads the image as a bitmap straight into the main image view. A null URL makes no
        // image request.
        if (channelItem.imageUrl != null) {
            card.getMainImageView().setScaleType(ImageView.ScaleType.FIT_CENTER);
            RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap();
            requestBuilder.load(channelItem.imageUrl);
            requestBuilder.into(card.getMainImageView());
        }
        card.getMainImageView().setScaleType(ImageView.ScaleType.FIT_CENTER);

        // Set background color
        card.setInfoAreaBackgroundColor(context.getResources().getColor(R.color.black_overlay));

        // Clicks go through an IptvChannelClickListener bound to this channel, and the card tag
        // also carries the channel.
        card.setOnClickListener(new IptvChannelClickListener(this, channelItem));
    }

    @Override
    public void onClick(View v) {
        ((IptvPlaybackGlue) listener).playChannel(item);
    }
}
