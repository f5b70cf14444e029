package app.card;

import android.view.View;

import app.iptv.ui.PlaybackFragment;
import app.model.IptvChannel;

/**
 * Plays the event held at creation. The presenter's listener must be a PlaybackFragment, or the
 * cast throws.
 */
public class EventClickListener implements View.OnClickListener
{
  public final ItemCardPresenter presenter;
  public final IptvChannel event;

  public EventClickListener(ItemCardPresenter presenter, IptvChannel event)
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
