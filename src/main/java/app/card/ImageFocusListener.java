package app.card;

import android.view.View;

import com.luunstudio.zone.appone.R;

import androidx.leanback.widget.ImageCardView;
import e.a.a.a.CardColors;

/**
 * Passes selected_background to CardColors.setCardColor when an IPTV channel card is focused, and white otherwise. White
 * matches IptvChannelCardPresenter's starting color.
 */
public class ImageFocusListener implements View.OnFocusChangeListener
{
  public final IptvChannelCardPresenter presenter;
  public final ImageCardView card;

  public ImageFocusListener(IptvChannelCardPresenter presenter, ImageCardView card)
  {
    this.presenter = presenter;
    this.card = card;
  }

  @Override
  public void onFocusChange(View view, boolean hasFocus)
  {
    if (hasFocus)
    {
      CardColors.setCardColor(presenter.context, R.color.selected_background, card);
    }
    else
    {
      CardColors.setCardColor(presenter.context, R.color.white, card);
    }
  }
};
