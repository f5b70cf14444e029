package app.card;

import android.content.Context;
import android.view.ContextThemeWrapper;

import d.n.x.a0;

public class ImageCardPresenter extends BaseImageCardPresenter<a0>
{
  /**
   * Cards built by the base class use this theme-wrapped context.
   */
  public ImageCardPresenter(Context context, int themeResId)
  {
    super(new ContextThemeWrapper(context, themeResId));
  }
}
