/*
 * Captures the generic type List<AppInfo> through a TypeToken subclass, so Gson can parse a JSON
 * array into AppInfo objects.
 */
package app.card;

import com.google.common.reflect.TypeToken;

import app.model.AppInfo;

import java.lang.reflect.Type;
import java.util.List;

public class AppInfoListType extends TypeToken<List<AppInfo>>
{
  /** The list type. */
  public final Type type = getType();

  public AppInfoListType(AppSideInfoPresenter presenter)
  {
    super();
  }
}
