package app.card;

import android.view.View;

import app.iptv.ui.IptvPlaybackGlue;
import app.model.IptvChannel;

/**
 * Plays the event held at creation. The presenter's listener must be a IptvPlaybackGlue, or the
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
    ((IptvPlaybackGlue) presenter.listener).playChannel(event);
  }
};
