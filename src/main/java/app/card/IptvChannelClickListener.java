package app.card;

import android.view.View;

import app.iptv.ui.IptvPlaybackGlue;
import app.model.IptvChannel;

/**
 * Plays the channel held at creation. The presenter's listener must be an IptvPlaybackGlue, or the
 * cast throws.
 */
public class IptvChannelClickListener implements View.OnClickListener
{
  public final ItemCardPresenter presenter;
  public final IptvChannel channel;

  public IptvChannelClickListener(ItemCardPresenter presenter, IptvChannel channel)
  {
    this.presenter = presenter;
    this.channel = channel;
  }

  @Override
  public void onClick(View view)
  {
    ((IptvPlaybackGlue) presenter.listener).playChannel(channel);
  }
};
