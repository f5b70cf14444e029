package app.card;

import com.google.common.reflect.TypeToken;

import app.model.AppInfo;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Subclassing keeps the generic List<AppInfo> type available at runtime for Gson parsing.
 */
public class EventListTypeToken extends TypeToken<List<AppInfo>>
{
  /** The list type, as its callers read it. */
  public final Type c = getType();

  public EventListTypeToken(AppSideInfoPresenter presenter)
  {
    super();
  }
}
