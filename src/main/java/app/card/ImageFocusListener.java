package app.card;

import android.view.View;

import com.luunstudio.zone.appone.R;

import androidx.leanback.widget.ImageCardView;
import e.a.a.a.CardColors;

/**
 * Passes selected_background to CardColors.setCardColor when an event card is focused, and white otherwise. White
 * matches EventCardPresenter's starting color.
 */
public class ImageFocusListener implements View.OnFocusChangeListener
{
  public final EventCardPresenter presenter;
  public final ImageCardView card;

  public ImageFocusListener(EventCardPresenter presenter, ImageCardView card)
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
