/*
 * Lists every launcher activity once at creation, sorted by FavoriteDateComparator, as a single
 * three-line row with id 1. Each query change clears the results and either restores that list or
 * schedules searchTask on the handler after 300 ms. searchTask filters labels by case-insensitive
 * substring. Clicking any item in a row with id 1 toggles that app in a JSON favorites list stored
 * in SharedPreferences and sets favoritesChanged, which the host activity reads on back.
 */
package com.galtania.zamtvbox.main.favorite;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.luunstudio.zone.appone.R;

import androidx.leanback.app.SearchSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.HeaderItem;

import app.favorite.util.FavoriteDateComparator;
import app.favorite.util.FavoriteListType;
import app.model.AppInfo;
import app.card.AppSideInfoPresenter;
import app.tv.ads.AppConfig;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class FavoriteSearchFragment extends SearchSupportFragment implements SearchSupportFragment.SearchResultProvider {
    /**
     * new Handler() binds to the looper of the thread that builds the fragment, so searchTask runs
     * there and can update adapters and views.
     */
    public Handler handler = new Handler();
    /**
     * A single reused runnable: each query overwrites its query field, and removeCallbacks cancels
     * a pending run by identity.
     */
    public SearchRunnable searchTask;
    public List<AppInfo> apps = new ArrayList<>();
    public List<AppInfo> filteredApps = new ArrayList<>();

    public ArrayObjectAdapter resultAdapter;
    public boolean favoritesChanged = false;

    @Override
    public ObjectAdapter getResultsAdapter() {
        return resultAdapter;
    }

    public class SearchRunnable implements Runnable {

        public String query;

        @Override
        public void run() {
            // Clearing first keeps results from earlier searches from piling up.
            filteredApps.clear();
            for (AppInfo appInfo :
                    apps) {
                // Both sides are lowercased with the default locale, e.g. query "tv" matches the
                // label "Smart TV Box". An empty query never gets here, because the query
                // callbacks restore the full list instead.
                if (appInfo.label.toLowerCase(Locale.getDefault()).contains(query)) {
                    filteredApps.add(appInfo);
                }
            }
            // With no match, only the no_search_result view is shown and no row is added, so the
            // results stay empty after the earlier clear.
            if (filteredApps.size() == 0) { //nếu ko có kết quả
                getActivity().findViewById(R.id.no_search_result).setVisibility(View.VISIBLE);
            } else {
                getActivity().findViewById(R.id.no_search_result).setVisibility(View.GONE);
                ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(new AppSideInfoPresenter(getActivity(), false));
                for (AppInfo item : filteredApps) {
                    listRowAdapter.add(item);
                }
                HeaderItem subcategory = new HeaderItem(3L, "Kết quả tìm kiếm");
                // Row id 1 is the same as the full list's, so the click listener toggles favorites
                // from search results too.
                resultAdapter.add(new ListRow(1L, subcategory, listRowAdapter));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PackageManager pm = getActivity().getPackageManager();

        List<AppInfo> appList = new ArrayList<>();
        // An app with several launcher activities yields one entry per activity, so it can appear
        // more than once.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> availableActivities = pm.queryIntentActivities(intent, 0);

        for (ResolveInfo resolveInfo : availableActivities) {
            AppInfo newApp = new AppInfo();
            newApp.label = resolveInfo.loadLabel(pm).toString();
            newApp.packageName = resolveInfo.activityInfo.packageName;
            try {
                // If the package is not found, firstInstallTime keeps its default and the app is
                // still listed.
                newApp.firstInstallTime = getActivity().getPackageManager().getPackageInfo(resolveInfo.activityInfo.packageName,0).firstInstallTime;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            appList.add(newApp);
        }
        Collections.sort(appList, new FavoriteDateComparator(this));
        apps = appList;

        ListRowPresenter oneRowPresenter = new ListRowPresenter();
        // setNumRows(3) spreads the one ListRow's items over three lines.
        oneRowPresenter.setNumRows(3);
        resultAdapter = new ArrayObjectAdapter(oneRowPresenter);

        ArrayObjectAdapter initialRowAdapter = new ArrayObjectAdapter(new AppSideInfoPresenter(getActivity(), false));
        for (AppInfo item : apps) {
            initialRowAdapter.add(item);
        }
        HeaderItem rowHeader = new HeaderItem(3L, "Danh sách ứng dụng");
        resultAdapter.add(new ListRow(1L, rowHeader, initialRowAdapter));

        // register this fragment as the search result provider
        setSearchResultProvider(this);

        OnItemViewClickedListener listener = new OnItemViewClickedListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder vh, Object item, RowPresenter.ViewHolder rowVh, Row row) {
                long rowId = row.getId();
                // Only rows with id 1 react; both the full list and the search results use that
                // id.
                if ((int) rowId == 1) {
                    String favoriteApps = AppConfig.getFavoriteApps(getActivity());
                    List<AppInfo> currentFavoriteApps = new ArrayList<>();
                    // A stored empty string skips parsing and keeps the new empty list.
                    if (favoriteApps.equals("")) {
                    } else {
                        Gson gson = new Gson();
                        Type type = new FavoriteListType(this).type;
                        currentFavoriteApps = gson.fromJson(favoriteApps, type);
                    }
                    AppInfo app = (AppInfo) item;
                    // Toggles membership: a listed package is removed, and any other app is
                    // inserted at index 0, e.g. favorites [A, B] plus C becomes [C, A, B].
                    if (isExistInFavorite(currentFavoriteApps, app.packageName)) {
                        Toast.makeText(getActivity(), "Đã xoá khỏi danh sách ứng dụng ưa thích", Toast.LENGTH_SHORT).show();
                        //remove
                        int positionToRemove = getAppPositionInFavoriteAppsList(currentFavoriteApps, app.packageName);
                        // The index cannot be -1 here, because isExistInFavorite just matched the
                        // same packageName in the same list.
                        currentFavoriteApps.remove(positionToRemove);
                        // The iv_exist marker on the clicked card changes at once, without
                        // rebinding the row.
                        vh.view.findViewById(R.id.iv_exist).setVisibility(View.INVISIBLE);
                    } else {
                        Toast.makeText(getActivity(), "Đã thêm vào danh sách ứng dụng ưa thích", Toast.LENGTH_SHORT).show();
                        //add to first position
                        currentFavoriteApps.add(0, app);
                        vh.view.findViewById(R.id.iv_exist).setVisibility(View.VISIBLE);
                    }

                    // The whole list is serialized again and written synchronously with commit
                    // under "setFavoriteApps" in "SavePrefTV" before the flag is set.
                    String favoriteAppsResult = new Gson().toJson(currentFavoriteApps);

                    SharedPreferences settings = getActivity().getSharedPreferences("SavePrefTV", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("setFavoriteApps", favoriteAppsResult);
                    editor.commit();

                    favoritesChanged = true;
                }
            }
        };
        // install the item click listener on the rows fragment
        setOnItemViewClickedListener(listener);

        // Created after resultAdapter exists, since every run adds rows to it.
        searchTask = new SearchRunnable();
    }

    /** A search still waiting when the screen closes would find no activity. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(searchTask);
    }

    //check có trong danh sách favorite
    private boolean isExistInFavorite(List<AppInfo> currentFavoriteApps, String packageName) {
        // Linear scan that stops at the first matching packageName.
        boolean result = false;
        for (AppInfo item : currentFavoriteApps) {
            if (item.packageName.equals(packageName)) {
                result = true;
                break;
            }
        }
        return result;
    }

    //tìm vị trí trong danh sách favorite
    private int getAppPositionInFavoriteAppsList(List<AppInfo> currentFavoriteApps, String packageName) {
        // Returns the index of the first matching packageName, or -1 when none matches, e.g. B in
        // [A, B, C] gives 1.
        boolean result = false;
        int i = 0;
        for (AppInfo item : currentFavoriteApps) {
            if (item.packageName.equals(packageName)) {
                result = true;
                break;
            }
            i++;
        }
        return result ? i : -1;
    }

    /**
     * Clears rows first, then debounces: removeCallbacks drops the pending search, so only the
     * last query within 300 ms runs. An empty query or "nil" drops it too and restores the full
     * list at once.
     */
    @Override
    public boolean onQueryTextChange(String newQuery) {
        // tìm kiếm ứng dụng
        resultAdapter.clear();
        // "nil" is treated like an empty query and restores the full list.
        if (!TextUtils.isEmpty(newQuery) && !newQuery.equals("nil")) {
            // toLowerCase() uses the default locale, matching how SearchRunnable lowercases
            // labels.
            searchTask.query = newQuery.toLowerCase();
            this.handler.removeCallbacks(this.searchTask);
            this.handler.postDelayed(this.searchTask, 300);
        } else { //lấy thông tin ban đầu
            // Cancels a pending search so it cannot replace the restored list 300 ms later.
            this.handler.removeCallbacks(this.searchTask);
            // A fresh row adapter holding all apps in sorted order, built the same way as in
            // onCreate.
            ArrayObjectAdapter initialRowAdapter = new ArrayObjectAdapter(new AppSideInfoPresenter(getActivity(), false));
            for (AppInfo item : apps) {
                initialRowAdapter.add(item);
            }
            HeaderItem rowHeader = new HeaderItem(3L, "Danh sách ứng dụng");
            resultAdapter.add(new ListRow(1L, rowHeader, initialRowAdapter));

        }
        // Returning true marks the change as handled.
        return true;
    }

    /**
     * Same handling as onQueryTextChange, so both query callbacks give identical results.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        // Clearing before the branch leaves the list empty until the debounced run adds its row or
        // shows no_search_result.
        resultAdapter.clear();
        if (!TextUtils.isEmpty(query) && !query.equals("nil")) {
            searchTask.query = query.toLowerCase();
            this.handler.removeCallbacks(this.searchTask);
            this.handler.postDelayed(this.searchTask, 300);
        } else { //lấy thông tin ban đầu
            this.handler.removeCallbacks(this.searchTask);
            ArrayObjectAdapter initialRowAdapter = new ArrayObjectAdapter(new AppSideInfoPresenter(getActivity(), false));
            for (AppInfo item : apps) {
                initialRowAdapter.add(item);
            }
            HeaderItem rowHeader = new HeaderItem(3L, "Danh sách ứng dụng");
            resultAdapter.add(new ListRow(1L, rowHeader, initialRowAdapter));
        }
        return true;
    }
}
