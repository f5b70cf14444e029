/*
 * Focus handler for cards of ItemCardPresenter; the presenter is held only for its context, which
 * resolves the color resource on each focus change.
 */
package app.card;

import android.view.View;

import com.luunstudio.zone.appone.R;

import androidx.leanback.widget.ImageCardView;
import e.a.a.a.CardColors;

/**
 * Passes selected_background to CardColors.setCardColor when an ItemCardPresenter card is focused, and black_overlay
 * otherwise.
 */
public class ChannelDimFocusListener implements View.OnFocusChangeListener
{
  public final ItemCardPresenter presenter;
  public final ImageCardView card;

  public ChannelDimFocusListener(ItemCardPresenter presenter, ImageCardView card)
  {
    this.presenter = presenter;
    this.card = card;
  }

  @Override
  public void onFocusChange(View view, boolean hasFocus)
  {
    // The color depends on hasFocus alone; the view argument is ignored and the stored card is
    // recolored.
    if (hasFocus)
    {
      CardColors.setCardColor(presenter.context, R.color.selected_background, card);
    }
    else
    {
      CardColors.setCardColor(presenter.context, R.color.black_overlay, card);
    }
  }
};
