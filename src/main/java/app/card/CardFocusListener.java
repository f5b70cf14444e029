/*
 * Changes an app side card's background on focus: selected_background while focused, colorPrimary
 * otherwise. colorPrimary is the color AppCardPresenter gives the card when it creates it. The
 * color is resolved through the presenter's context on each focus change.
 */
package app.card;

import android.view.View;

import com.luunstudio.zone.appone.R;

import androidx.leanback.widget.BaseCardView;

public class CardFocusListener implements View.OnFocusChangeListener
{
  public final AppSideInfoPresenter presenter;
  public final BaseCardView card;

  public CardFocusListener(AppSideInfoPresenter presenter, BaseCardView card)
  {
    this.presenter = presenter;
    this.card = card;
  }

  @Override
  public void onFocusChange(View view, boolean hasFocus)
  {
    if (hasFocus)
    {
      card.setBackgroundColor(presenter.context.getResources().getColor(R.color.selected_background));
    }
    else
    {
      card.setBackgroundColor(presenter.context.getResources().getColor(R.color.colorPrimary));
    }
  }
};
