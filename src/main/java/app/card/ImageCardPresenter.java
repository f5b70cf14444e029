/*
 * Concrete MediaItem card presenter; the given context is wrapped in the theme before it reaches
 * the base class.
 */
package app.card;

import android.content.Context;
import android.view.ContextThemeWrapper;

import androidx.leanback.widget.ImageCardView;

public class ImageCardPresenter extends BaseImageCardPresenter<ImageCardView>
{
  public ImageCardPresenter(Context context, int themeResId)
  {
    super(new ContextThemeWrapper(context, themeResId));
  }
}
