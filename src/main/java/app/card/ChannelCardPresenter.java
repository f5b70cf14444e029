package app.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ContextThemeWrapper;
import android.widget.ImageView;

import com.luunstudio.zone.appone.R;

import app.model.Channel;

import d.n.x.a0;
import d.n.x.d_2;

/**
 * Binds a Channel's name and description into a0 cards.
 */
public class ChannelCardPresenter extends BaseInfoPresenter
{
  public ChannelCardPresenter(Context context, int themeResId)
  {
    super(new ContextThemeWrapper(context, themeResId));
  }

  @Override
  public void bindItem(Channel card, d_2 cardView)
  {
    a0 acardView = (a0) cardView;
    acardView.setTag(card);
    acardView.setTitleText(card.name);
    acardView.setContentText(card.description);
    // The image loads only when a URL exists. FIT_CENTER shows the whole image without cropping.
    if (card.getImageUrl() != null)
    {
      acardView.getMainImageView().setScaleType(ImageView.ScaleType.FIT_CENTER);
      e.c.a.h_2<Bitmap> requestBuilder = e.c.a.b.d(context).i();
      requestBuilder.y(card.getImageUrl());
      requestBuilder.x(acardView.getMainImageView());
    }
  }

  @Override
  public d_2 createCard()
  {
    a0 cardView = new a0(context);
    cardView.setOnFocusChangeListener(new ChannelFocusListener(this, cardView));
    // The starting white matches ChannelFocusListener's unfocused color.
    e.a.a.a.a.v(context, R.color.white, cardView);
    return cardView;
  }
}
