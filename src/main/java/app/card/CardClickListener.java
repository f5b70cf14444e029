package app.card;

import android.view.View;

import app.model.Channel;
import app.player.ChannelPlaybackGlue;

/**
 * Plays the channel held when the card was bound. The presenter's listener must be a
 * ChannelPlaybackGlue or the cast throws.
 */
public class CardClickListener implements View.OnClickListener
{
  public final ClickableCardPresenter presenter;
  public final Channel item;

  public CardClickListener(ClickableCardPresenter presenter, Channel item)
  {
    this.presenter = presenter;
    this.item = item;
  }

  @Override
  public void onClick(View view)
  {
    ((ChannelPlaybackGlue) presenter.listener).playChannel(item);
  }
};
