/*
 * Builds a leanback home screen of three card rows and routes clicks on its cards to other screens
 * or apps. onCreate parses the raw category resource into the first row, calls buildAppRow to
 * insert the favourite-apps row at index 1, then parses the raw settings resource into the last
 * row. rootData is read from the hosting activity's "root_data" intent extra, and handleItemClick
 * hands parts of it to the channel, IPTV and radio screens. After the app picker returns
 * RESULT_OK, onActivityResult replaces the favourites row. onCreateView lifts the rows container,
 * and onActivityCreated changes where upward focus goes.
 */
package app.main;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.leanback.widget.BrowseFrameLayout;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.luunstudio.zone.appone.R;
import com.galtania.zamtvbox.main.channel.ChannelActivity;
import com.galtania.zamtvbox.main.favorite.FavoriteSearchActivity;
import com.galtania.zamtvbox.main.iptv.IPTVActivity;
import com.galtania.zamtvbox.main.live.LiveActivity;
import com.galtania.zamtvbox.main.radio.RadioActivity;
import com.galtania.zamtvbox.main.setting.SettingsExampleActivity;
import com.galtania.zamtvbox.main.yt.YTActivity;

import androidx.leanback.app.BrowseSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.HeaderItem;

import app.card.IconCardPresenter;
import app.card.AppSideInfoPresenter;
import app.card.SingleLineCardPresenter;
import app.model.AppInfo;
import app.model.ImageCardItem;
import app.model.MenuConfig;
import app.model.RootData;
import app.tv.ads.AppConfig;
import app.tv.ads.CardListRow;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Home browse screen. The category row is added first, the favourite-apps row is inserted at
 * position 1, and the settings row is appended after it. The numbers given to each HeaderItem (1, 2 and 3) are
 * the same values handleItemClick switches on.
 */
public class MainFragment extends BrowseSupportFragment {
    /**
     * Holds the rows in display order: category, favourite apps, settings. buildAppRow inserts at
     * index 1, so the category row must already be in this adapter when it runs.
     */
    public ArrayObjectAdapter rowsAdapter;
    /**
     * Set at the end of onCreate from the intent extra. It is null when the extra is missing, and
     * handleItemClick reads it for category ids 1, 3 and 5.
     */
    public RootData rootData;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The fragment's view exists by this callback, so getView() can be used to reach the
        // browse frame.
        final BrowseFrameLayout layout = getView().findViewById(R.id.browse_frame);

        layout.setOnFocusSearchListener(new BrowseFrameLayout.OnFocusSearchListener() {
            @Override
            public View onFocusSearch(View view, int direction) {
                // Only upward moves are redirected. Returning null for every other direction
                // leaves the normal focus search in place.
                if (direction == View.FOCUS_UP) {
                    // If the activity's notify bar is on screen, moving up lands on its button.
                    // Otherwise the browse frame itself is returned, so focus does not move up to
                    // anything else.
                    if (getActivity().findViewById(R.id.ll_notify).isShown()) {
                        return getActivity().findViewById(R.id.btn_notify);
                    } else {
                        return layout;
                    }
                } else {
                    return null;
                }
            }
        });
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rows are shown without the header side panel, but their HeaderItem ids are still used
        // for dispatch.
        setHeadersState(HEADERS_DISABLED);
        setHeadersTransitionOnBackEnabled(false);

        ListRowPresenter rowPresenter = new ListRowPresenter();

        // Created before buildAppRow is called, because that method writes straight into this
        // adapter.
        rowsAdapter = new ArrayObjectAdapter(rowPresenter);
        String strJSON = null;

        // The whole resource is read in one call sized by available(), then closed. An IOException
        // is ignored and leaves strJSON null. The bytes are decoded with the platform default
        // charset, which is UTF-8 on Android.
        InputStream cards = getResources().openRawResource(R.raw.category);

        try {
            int size = cards.available();
            byte[] buffer = new byte[size];
            cards.read(buffer, 0, size);
            cards.close();
            strJSON = new String(buffer);
        } catch (IOException ignored) {

        }


        // One MenuConfig supplies the row title, the list of cards and the extra object that is
        // passed to CardListRow.
        MenuConfig menuConfig = new Gson().fromJson(strJSON, MenuConfig.class);
        SingleLineCardPresenter cardPresenter = new SingleLineCardPresenter(getContext());

        ArrayObjectAdapter categoryAdapter = new ArrayObjectAdapter(cardPresenter);
        for (ImageCardItem card: menuConfig.cards) {
            categoryAdapter.add(card);
        }
        HeaderItem categoryHeader = new HeaderItem(1, menuConfig.title);

        rowsAdapter.add(new CardListRow(categoryHeader, categoryAdapter, menuConfig));

        // Called between the two resource rows. The favourites row lands at index 1 and the
        // settings row added next goes to index 2.
        buildAppRow();

        // Cleared so that a failed settings read cannot reparse the category JSON left in this
        // variable.
        strJSON = null;

        InputStream settings = getResources().openRawResource(R.raw.setting);

        try {
            int size = settings.available();
            byte[] buffer = new byte[size];
            settings.read(buffer, 0, size);
            settings.close();
            strJSON = new String(buffer);
        } catch (IOException ignored) {

        }

        menuConfig = new Gson().fromJson(strJSON, MenuConfig.class);
        // Settings cards use IconCardPresenter, while category cards use the single-line
        // presenter.
        ArrayObjectAdapter settingsAdapter = new ArrayObjectAdapter(new IconCardPresenter(getContext()));
        for (ImageCardItem card: menuConfig.cards) {
            settingsAdapter.add(card);
        }
        // Header id 3 is the number the settings branch of handleItemClick matches.
        HeaderItem settingsHeader = new HeaderItem(3, menuConfig.title);

        rowsAdapter.add(new CardListRow(settingsHeader, settingsAdapter, menuConfig));

        setAdapter(rowsAdapter);

        // The same handler is set on the browse fragment and on its rows fragment. The rows
        // fragment can be null at this point, hence the check.
        ItemClickHandler handler = new ItemClickHandler(this);
        setOnItemViewClickedListener(handler);
        if (getRowsSupportFragment() != null) {
            getRowsSupportFragment().setOnItemViewClickedListener(handler);
        }

        // Read after the rows are built. Nothing above needs it until a card is clicked.
        rootData = getActivity().getIntent().getParcelableExtra("root_data");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);

        // Pulls the dock up by leanback's default top margin for rows and then pushes it back down
        // by 30dp. At density 2.0, 30dp is 60px, so a default margin of M px gives a top margin of
        // 60 − M.
        final FrameLayout frame = root.findViewById(R.id.browse_container_dock);
        final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) frame.getLayoutParams();
        final Resources resources = inflater.getContext().getResources();

        final int dpValue = 30;
        // applyDimension multiplies the dp value by the display density, and the cast drops any
        // fraction, so 30dp at density 1.5 gives exactly 45px.
        final int pixelsValue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                resources.getDisplayMetrics());

        layoutParams.topMargin = -resources.getDimensionPixelSize(R.dimen.lb_browse_rows_margin_top) + pixelsValue;
        frame.setLayoutParams(layoutParams);

        return root;
    }

    /**
     * Dispatches by the row's number. In row 1 the card's id picks the activity, and an unknown id
     * still opens ChannelActivity without data. In row 3 an unknown id does nothing. An AppInfo
     * whose packageName is "-1" is the add tile; it opens FavoriteSearchActivity with request 99, which
     * onActivityResult handles.
     */
    public void handleItemClick(int rowId, Object item) {
        // Row numbers match the HeaderItem ids: 1 for categories, 2 for favourites, 3 for
        // settings.
        switch (rowId) {
            case 1:
                if (item instanceof ImageCardItem) {
                    switch(((ImageCardItem) item).id) {
                        case 1:
                            Intent channel = new Intent(
                                    getActivity().getBaseContext(),
                                    ChannelActivity.class
                            );
                            // The channel screen gets rootData.groups under "data". IPTV gets
                            // channelData and radio gets radio under the same key.
                            channel.putExtra("data", rootData.groups);
                            startActivity(channel);
                            break;
                        case 2:
                            Intent yt = new Intent(
                                    getActivity().getBaseContext(),
                                    YTActivity.class
                            );
                            startActivity(yt);
                            break;
                        case 3:
                            Intent iptv = new Intent(
                                    getActivity().getBaseContext(),
                                    IPTVActivity.class
                            );
                            iptv.putExtra("data", rootData.channelData);
                            startActivity(iptv);
                            break;
                        case 4:
                            Intent live = new Intent(
                                    getActivity().getBaseContext(),
                                    LiveActivity.class
                            );
                            startActivity(live);
                            break;
                        case 5:
                            Intent radio = new Intent(
                                    getActivity().getBaseContext(),
                                    RadioActivity.class
                            );
                            radio.putExtra("data", rootData.radio);
                            startActivity(radio);
                            break;
                        case 6:
                            // Card id 6 opens nothing and only shows a short toast message.
                            Toast.makeText(
                                    getContext(),
                                    "Chức năng đang phát triển, vui lòng quay lại sau",
                                    Toast.LENGTH_SHORT
                            ).show();
                            break;
                        default:
                            Intent intent = new Intent(
                                    getActivity().getBaseContext(),
                                    ChannelActivity.class
                            );
                            startActivity(intent);
                            break;
                    }
                } else if (item instanceof AppInfo) {
                    if (((AppInfo) item).packageName.equals("-1")) {
                        Intent intent = new Intent(
                                getActivity().getBaseContext(),
                                FavoriteSearchActivity.class
                        );
                        startActivityForResult(intent, 99);
                    } else {
                        // Any other favourite is launched through the launch intent the package
                        // manager reports for its package.
                        startActivity(getActivity().getPackageManager().getLaunchIntentForPackage(((AppInfo) item).packageName));
                    }
                }

                break;
            case 2:
                if (item instanceof AppInfo) {
                    if (((AppInfo) item).packageName.equals("-1")) {
                        Intent intent = new Intent(
                                getActivity().getBaseContext(),
                                FavoriteSearchActivity.class
                        );
                        startActivityForResult(intent, 99);
                    } else {
                        startActivity(getActivity().getPackageManager().getLaunchIntentForPackage(((AppInfo) item).packageName));
                    }
                }

                break;
            case 3:
                if (item instanceof ImageCardItem) {
                    switch (((ImageCardItem) item).id) {
                        case 1:
                            // Opens the system Settings screen with request code 0, which
                            // onActivityResult ignores because it only reacts to 99.
                            Intent systemSettings = new Intent(android.provider.Settings.ACTION_SETTINGS);
                            startActivityForResult(systemSettings, 0);
                            break;
                        case 2:
                            Intent settings = new Intent(getActivity(), SettingsExampleActivity.class);
                            startActivity(settings);
                            break;
                    }
                }

                break;
        }
    }

    public final void buildAppRow() {
        // The saved favourites come back as a JSON string, and an empty string means nothing has
        // been saved yet.
        String appsJSON = AppConfig.getFavoriteApps(getActivity());
        List<AppInfo> apps;
        if (appsJSON.equals("")) {
            apps = new ArrayList<>();
        } else {
            // The anonymous TypeToken subclass keeps the List<AppInfo> element type, so Gson
            // builds AppInfo objects rather than generic maps.
            TypeToken<List<AppInfo>> token = new TypeToken<List<AppInfo>>() {};
            apps = new Gson().fromJson(appsJSON, token.getType());
        }

        AppSideInfoPresenter appsCardPresenter = new AppSideInfoPresenter(getContext(), true);

        ArrayObjectAdapter adapter = new ArrayObjectAdapter(appsCardPresenter);
        for (AppInfo app : apps) {
            // Only list favorites that are still installed
            PackageManager packageManager = getActivity().getPackageManager();
            boolean installed = false;
            // getPackageInfo throws NameNotFoundException for a package that is not installed.
            // That entry is then left out of the row, and the saved JSON is not changed.
            try {
                packageManager.getPackageInfo(app.packageName, PackageManager.GET_META_DATA);
                installed = true;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            if (installed) {
                adapter.add(app);
            }
        }

        // The add tile is always appended after the installed favourites, so the row is never
        // empty. Its packageName "-1" is what handleItemClick checks for.
        adapter.add(new AppInfo("THÊM ỨNG DỤNG", "-1", 0));
        // Header id 2 is the favourites number that handleItemClick matches.
        HeaderItem appsHeader = new HeaderItem(2, "ỨNG DỤNG ƯA THÍCH");

        ListRow appRow = new ListRow(1, appsHeader, adapter);
        // Index 1 places the row right after the category row. The adapter must already hold at
        // least one row, or the insert fails.
        rowsAdapter.add(1, appRow);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the app picker, started with request 99, rebuilds the row.
        // Cancelled results and other request codes leave it as it is.
        if (requestCode == 99 && resultCode == android.app.Activity.RESULT_OK) {

            // Remove app row from adapter
            int size = Math.min(1, rowsAdapter.size() - 1);

            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    rowsAdapter.removeItems(1, 1);
                }
            }

            buildAppRow();
        }
    }
}
