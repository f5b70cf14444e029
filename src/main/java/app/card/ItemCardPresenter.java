package app.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;

import com.luunstudio.zone.appone.R;

import app.iptv.ui.PlaybackFragment;
import app.model.Channel2;
import d.n.x.a0;
import d.n.x.d_2;

public class ItemCardPresenter extends BaseEventPresenter implements View.OnClickListener {
    public Channel2 item;
    public ClickListener listener;

    public interface ClickListener {
    }

    public ItemCardPresenter(Context context, int themeResId, ClickListener listener) {
        super(new ContextThemeWrapper(context, themeResId));
        this.listener = listener;
    }

    @Override
    public d_2 createCard() {
        a0 card = new a0(context);
        card.setOnFocusChangeListener(new ChannelDimFocusListener(this, card));
        card.setBackgroundColor(context.getResources().getColor(R.color.black_overlay));
        return card;
    }

    @Override
    public void onBindViewHolder(Channel2 channelItem, d_2 cardView) {
        a0 card = (a0) cardView;
        this.item = channelItem;

        card.setTag(channelItem);
        card.setTitleText(channelItem.name);
        card.setContentText(channelItem.name);

        if (channelItem.image != null) {
            card.getMainImageView().setScaleType(ImageView.ScaleType.FIT_CENTER);
            e.c.a.h_2<Bitmap> b = e.c.a.b.d(context).i();
            b.y(channelItem.image);
            b.x(card.getMainImageView());
        }
        card.getMainImageView().setScaleType(ImageView.ScaleType.FIT_CENTER);

        // Set background color
        card.setInfoAreaBackgroundColor(context.getResources().getColor(R.color.black_overlay));

        card.setOnClickListener(new EventClickListener(this, channelItem));
    }

    @Override
    public void onClick(View v) {
        ((PlaybackFragment) listener).playChannel(item);
    }
}
