package app.card;

import android.content.Context;

import d.n.x.d_2;

public class AppSideInfoPresenter extends AppCardPresenter<d_2>
{
  public AppSideInfoPresenter(Context context, boolean compact)
  {
    super(context);
    this.compact = compact;
  }
  /**
   * When true, the favorites list is never read and the marker is hidden with GONE.
   */
  public boolean compact;

}
