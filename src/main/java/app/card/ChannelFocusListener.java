package app.card;

import android.view.View;

import com.luunstudio.zone.appone.R;

import androidx.leanback.widget.ImageCardView;
import e.a.a.a.CardColors;

/**
 * Passes selected_background to CardColors.setCardColor when the card is focused, and white otherwise. White is also
 * the color ChannelCardPresenter.createCard starts with.
 */
public class ChannelFocusListener implements View.OnFocusChangeListener
{
  public final ChannelCardPresenter presenter;
  public final ImageCardView card;

  public ChannelFocusListener(ChannelCardPresenter presenter, ImageCardView card)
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
