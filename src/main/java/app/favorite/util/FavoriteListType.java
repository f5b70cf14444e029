package app.favorite.util;

import com.google.common.reflect.TypeToken;
import com.galtania.zamtvbox.main.favorite.FavoriteSearchFragment;

import app.model.AppInfo;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Subclassed so the generic List<AppInfo> type survives erasure; the loader argument is ignored.
 */
public class FavoriteListType extends TypeToken<List<AppInfo>> {
    /** The list type, as its callers read it. */
    public final Type c = getType();

    public FavoriteListType(Object loader) {
    }
}
