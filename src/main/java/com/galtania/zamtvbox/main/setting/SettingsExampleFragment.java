/*
 * Builds a Leanback settings screen from one preferences XML resource. The host fragment creates a
 * PrefsFragment for the first screen and another for each nested screen. Every one gets the same
 * resource id, and nested screens also get the key of the screen to open. PrefsFragment reads
 * those arguments to inflate either the whole file or only that sub-screen, and it handles clicks
 * on a few fixed keys to close the activity or store a new theme.
 */
package com.galtania.zamtvbox.main.setting;

import android.app.Fragment;
import android.os.Bundle;
import android.widget.Toast;

import androidx.leanback.preference.LeanbackPreferenceFragment;
import androidx.leanback.preference.LeanbackSettingsFragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import com.luunstudio.zone.appone.R;

import app.tv.ads.AppConfig;

import androidx.preference.PreferenceFragment;

import java.util.Arrays;

public class SettingsExampleFragment extends LeanbackSettingsFragment {
    @Override
    public void onPreferenceStartInitialScreen() {
        // The first screen is the root of the prefs XML, shown without a "root" key.
        Fragment prefFragment = new PrefsFragment();
        Bundle args = new Bundle();
        args.putInt("preferenceResource", R.xml.prefs);
        prefFragment.setArguments(args);
        startPreferenceFragment(prefFragment);
    }

    @Override
    public boolean onPreferenceStartScreen(PreferenceFragment caller, PreferenceScreen pref) {
        // The tapped screen's key becomes the "root" argument, so the new fragment shows only that
        // screen's children; returning true tells the host the navigation was handled.
        String key = pref.getKey();
        // will open an example subsettings.
        Fragment prefFragment = new PrefsFragment();
        Bundle args = new Bundle();
        args.putInt("preferenceResource", R.xml.prefs);
        args.putString("root",key);
        prefFragment.setArguments(args);
        startPreferenceFragment(prefFragment);

        return true;
    }

    @Override
    public boolean onPreferenceStartFragment(PreferenceFragment caller, Preference preference) {
        // Returning false reports fragment-type preferences as unhandled; this host opens none of
        // them itself.
        return false;
    }

    public static class PrefsFragment extends LeanbackPreferenceFragment {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // A "root" key opens that nested screen of the XML; without one the whole file is shown.
            int res = getArguments().getInt("preferenceResource");
            // The rootKey parameter is ignored; only the "root" argument decides which screen is
            // inflated.
            String root = getArguments().getString("root", null);
            if (root == null) {
                addPreferencesFromResource(res);
            } else {
                setPreferencesFromResource(res, root);
            }
        }

        @Override
        public boolean onPreferenceTreeClick(final Preference preference) {
            // Clicks on these three keys are consumed and never reach the default handling;
            // "prefs_reboot" has no branch below, so a click on it is only consumed.
            if (Arrays.asList("prefs_back","prefs_reboot","prefs_doi_giao_dien").contains(preference.getKey())){
                if (preference.getKey().equals("prefs_back")) {
                    getActivity().finish();
                }
                if (preference.getKey().equals("prefs_doi_giao_dien")) {
                    // Stores theme value 1 and then closes the activity; the long toast asks the
                    // user to restart the app for the theme to apply.
                    AppConfig.setGuiTheme(getActivity().getApplicationContext(),1);
                    Toast.makeText(getActivity(),"Vui lòng khởi động lại ứng dụng để thay đổi giao diện",Toast.LENGTH_LONG).show();
                    getActivity().finish();
                }
                return true;
            }
            return super.onPreferenceTreeClick(preference);
        }
    }
}
