/*
 * Creates themed white ImageCardView cards and fills them from a Channel: the name as title, the
 * description as content, and an image loaded by Glide. Focus colors come from the
 * ChannelFocusListener attached when the card is created.
 */
package app.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ContextThemeWrapper;
import android.widget.ImageView;

import com.luunstudio.zone.appone.R;

import app.model.Channel;

import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.BaseCardView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

/**
 * Binds a Channel's name and description into ImageCardView cards.
 */
public class ChannelCardPresenter extends BaseInfoPresenter
{
  public ChannelCardPresenter(Context context, int themeResId)
  {
    // The themed wrapper becomes the presenter's context, so cards built in createCard and
    // requests made in bindItem all use that theme.
    super(new ContextThemeWrapper(context, themeResId));
  }

  @Override
  public void bindItem(Channel card, BaseCardView cardView)
  {
    ImageCardView imageCardView = (ImageCardView) cardView;
    imageCardView.setTag(card);
    imageCardView.setTitleText(card.name);
    imageCardView.setContentText(card.description);
    // The image loads only when a URL exists; otherwise a recycled card's image is cleared.
    // FIT_CENTER shows the whole image without cropping.
    if (card.getImageUrl() != null)
    {
      imageCardView.getMainImageView().setScaleType(ImageView.ScaleType.FIT_CENTER);
      // into() replaces any earlier request on this ImageView, so a recycled card shows only the
      // latest channel's image.
      RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap();
      requestBuilder.load(card.getImageUrl());
      requestBuilder.into(imageCardView.getMainImageView());
    }
    else
    {
      Glide.with(context).clear(imageCardView.getMainImageView());
    }
  }

  @Override
  public BaseCardView createCard()
  {
    ImageCardView cardView = new ImageCardView(context);
    cardView.setOnFocusChangeListener(new ChannelFocusListener(this, cardView));
    // Cards start white, the same color ChannelFocusListener sets when focus is lost.
    e.a.a.a.CardColors.setCardColor(context, R.color.white, cardView);
    return cardView;
  }
}
