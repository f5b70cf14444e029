package app.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;

import com.luunstudio.zone.appone.R;

import app.model.Channel;
import app.player.ChannelPresenter;

import d.n.x.a0;
import d.n.x.d_2;

/**
 * Channel cards whose clicks play a channel. The ItemSelectListener must be a ChannelPresenter, or
 * the cast throws.
 */
public class ClickableCardPresenter extends BaseInfoPresenter implements View.OnClickListener
{
  /**
   * This holds only the last channel bound, so onClick plays that one and not always the clicked
   * card.
   */
  public Channel selectedItem;

  @Override
  public void onClick(View view) {
    ((ChannelPresenter) listener).playChannel(selectedItem);
  }

  public interface ItemSelectListener
  {
  }
  public ItemSelectListener listener;

  public ClickableCardPresenter(Context context, int themeResId, ItemSelectListener listener)
  {
    super(new ContextThemeWrapper(context, themeResId));
    this.listener = listener;
  }

  @Override
  public void bindItem(Channel card, d_2 cardView)
  {
    a0 acardView = (a0) cardView;
    selectedItem = card;
    acardView.setTag(card);
    acardView.setTitleText(card.name);
    if (card.getImageUrl() != null)
    {
      e.c.a.h_2<Bitmap> requestBuilder = e.c.a.b.d(context).i();
      requestBuilder.y(card.getImageUrl());
      requestBuilder.x(acardView.getMainImageView());
    }
    // The scale type and info-area color are set even when there is no image URL.
    acardView.getMainImageView().setScaleType(ImageView.ScaleType.FIT_CENTER);
    acardView.setInfoAreaBackgroundColor( context.getResources().getColor(R.color.black_overlay));
    // The per-card listener holds this card's channel, so card clicks do not depend on
    // selectedItem.
    acardView.setOnClickListener(new CardClickListener(this,card));
  }

  @Override
  public d_2 createCard()
  {
    a0 cardView = new a0(context);

    cardView.setOnFocusChangeListener((view, hasFocus) -> updateFocusColor(cardView,view,hasFocus));
    // The card starts in black_overlay, the same color updateFocusColor restores when focus is
    // lost.
    e.a.a.a.a.v(context, R.color.black_overlay, cardView);
    return cardView;
  }
  public void updateFocusColor(a0 cardView, View view, boolean hasFocus)
  {
    if (hasFocus)
    {
      e.a.a.a.a.v(context, R.color.selected_background, cardView);
    }
    else
    {
      e.a.a.a.a.v(context, R.color.black_overlay, cardView);
    }
  }
}
