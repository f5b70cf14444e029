/*
 * Builds channel cards with a dark info area whose clicks start playback. bindItem fills the title
 * and image, records the channel in selectedItem and gives the card a CardClickListener bound to
 * that channel. createCard starts each card on black_overlay and switches it to
 * selected_background while it has focus.
 */
package app.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;

import com.luunstudio.zone.appone.R;

import app.model.Channel;
import app.player.ChannelPlaybackGlue;

import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.BaseCardView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

/**
 * Channel cards whose clicks play a channel. The ItemSelectListener must be a ChannelPlaybackGlue, or
 * the cast throws.
 */
public class ClickableCardPresenter extends BaseInfoPresenter implements View.OnClickListener
{
  /**
   * Set on every bindItem, so it holds the channel of the most recently bound card; onClick plays
   * whatever it holds.
   */
  public Channel selectedItem;

  @Override
  public void onClick(View view) {
    ((ChannelPlaybackGlue) listener).playChannel(selectedItem);
  }

  public interface ItemSelectListener
  {
  }
  /**
   * Public and mutable; onClick and CardClickListener read it at click time, not at bind time.
   */
  public ItemSelectListener listener;

  public ClickableCardPresenter(Context context, int themeResId, ItemSelectListener listener)
  {
    super(new ContextThemeWrapper(context, themeResId));
    this.listener = listener;
  }

  @Override
  public void bindItem(Channel card, BaseCardView cardView)
  {
    ImageCardView imageCardView = (ImageCardView) cardView;
    selectedItem = card;
    imageCardView.setTag(card);
    imageCardView.setTitleText(card.name);
    if (card.getImageUrl() != null)
    {
      RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap();
      requestBuilder.load(card.getImageUrl());
      requestBuilder.into(imageCardView.getMainImageView());
    }
    imageCardView.getMainImageView().setScaleType(ImageView.ScaleType.FIT_CENTER);
    imageCardView.setInfoAreaBackgroundColor( context.getResources().getColor(R.color.black_overlay));
    // A new listener on each bind replaces the one a recycled card held, so each card plays the
    // channel it now shows.
    imageCardView.setOnClickListener(new CardClickListener(this,card));
  }

  @Override
  public BaseCardView createCard()
  {
    ImageCardView cardView = new ImageCardView(context);

    cardView.setOnFocusChangeListener((view, hasFocus) -> updateFocusColor(cardView,view,hasFocus));
    // black_overlay here matches the unfocused color in updateFocusColor.
    e.a.a.a.CardColors.setCardColor(context, R.color.black_overlay, cardView);
    return cardView;
  }
  public void updateFocusColor(ImageCardView cardView, View view, boolean hasFocus)
  {
    if (hasFocus)
    {
      e.a.a.a.CardColors.setCardColor(context, R.color.selected_background, cardView);
    }
    else
    {
      e.a.a.a.CardColors.setCardColor(context, R.color.black_overlay, cardView);
    }
  }
}
