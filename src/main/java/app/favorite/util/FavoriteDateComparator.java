/*
 * Sorts AppInfo objects newest first by comparing the second item's firstInstallTime to the
 * first's.
 */
package app.favorite.util;

import com.galtania.zamtvbox.main.favorite.FavoriteSearchFragment;

import app.model.AppInfo;

import java.util.Comparator;

public class FavoriteDateComparator implements Comparator {
    public FavoriteDateComparator(FavoriteSearchFragment fragment) {
    }

    // newest first
    @Override
    public int compare(Object first, Object second) {
        // Example: apps installed at 100 and 200 give compare(100-app, 200-app) > 0, so the 200
        // app sorts first.
        return ((Long)((AppInfo)second).firstInstallTime).compareTo(((AppInfo)first).firstInstallTime);
    }
}
