package app.favorite.util;

import com.google.common.reflect.TypeToken;
import com.galtania.zamtvbox.main.favorite.FavoriteSearchFragment;

import app.model.AppInfo;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Subclassed so the generic List<AppInfo> type survives erasure; the owner argument is ignored.
 */
public class FavoriteListType extends TypeToken<List<AppInfo>> {
    /** The list type. */
    public final Type type = getType();

    public FavoriteListType(Object owner) {
    }
}
