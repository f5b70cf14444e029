package app.card;

import android.view.View;

import app.iptv.ui.PlaybackFragment;
import app.model.Channel2;

/**
 * Plays the event held at creation. The presenter's listener must be a PlaybackFragment, or the
 * cast throws.
 */
public class EventClickListener implements View.OnClickListener
{
  public final ItemCardPresenter presenter;
  public final Channel2 event;

  public EventClickListener(ItemCardPresenter presenter, Channel2 event)
  {
    this.presenter = presenter;
    this.event = event;
  }

  @Override
  public void onClick(View view)
  {
    ((PlaybackFragment) presenter.listener).playChannel(event);
  }
};
