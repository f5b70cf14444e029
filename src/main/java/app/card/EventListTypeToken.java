package app.card;

import com.google.common.reflect.TypeToken;

import app.model.AppInfo;

import java.util.List;

/**
 * Subclassing keeps the generic List<AppInfo> type available at runtime for Gson parsing.
 */
public class EventListTypeToken extends TypeToken<List<AppInfo>>
{
  public EventListTypeToken(AppSideInfoPresenter presenter)
  {
    super();
  }
}
