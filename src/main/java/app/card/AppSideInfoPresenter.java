/*
 * Concrete AppInfo card presenter; its compact flag hides the favorite marker instead of checking
 * stored favorites.
 */
package app.card;

import android.content.Context;

import androidx.leanback.widget.BaseCardView;

public class AppSideInfoPresenter extends AppCardPresenter<BaseCardView>
{
  public AppSideInfoPresenter(Context context, boolean compact)
  {
    super(context);
    this.compact = compact;
  }
  public boolean compact;

}
