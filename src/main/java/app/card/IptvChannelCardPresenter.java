/*
 * Creates themed white ImageCardView cards for IptvChannel items and loads each channel's logo
 * with Glide, showing ic_no_image while loading and when the load fails. ImageFocusListener,
 * attached when the card is created, handles its focus colors.
 */
package app.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ContextThemeWrapper;
import android.widget.ImageView;

import com.luunstudio.zone.appone.R;

import app.model.IptvChannel;

import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.BaseCardView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

/**
 * Binds an IptvChannel into ImageCardView cards. The name is used as both title and content.
 */
public class IptvChannelCardPresenter extends BaseIptvChannelPresenter
{
  public IptvChannelCardPresenter(Context context, int themeResId)
  {
    super(new ContextThemeWrapper(context, themeResId));
  }

  @Override
  public void bindItem(IptvChannel channel, BaseCardView cardView)
  {
    ImageCardView imageCardView = (ImageCardView) cardView;
    imageCardView.setTag(channel);
    imageCardView.setTitleText(channel.name);
    imageCardView.setContentText(channel.name);
    // When imageUrl is null, this bind changes nothing about the image view.
    if (channel.imageUrl != null)
    {
      imageCardView.getMainImageView().setScaleType(ImageView.ScaleType.FIT_CENTER);
      // Padding is in pixels: 10 on each side insets the logo inside the card.
      imageCardView.getMainImageView().setPadding(10,10,10,10);
      RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap();
      requestBuilder.load(channel.imageUrl);
      // The placeholder covers the image while the request runs, and the error drawable replaces
      // it if loading fails.
      requestBuilder.placeholder(R.drawable.ic_no_image).error(R.drawable.ic_no_image).into(imageCardView.getMainImageView());
    }
  }

  @Override
  public BaseCardView createCard()
  {
    ImageCardView cardView = new ImageCardView(context);
    cardView.setOnFocusChangeListener(new ImageFocusListener(this, cardView));
    e.a.a.a.CardColors.setCardColor(context, R.color.white, cardView);
    return cardView;
  }
}
