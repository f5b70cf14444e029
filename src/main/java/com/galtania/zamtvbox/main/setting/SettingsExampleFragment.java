package com.galtania.zamtvbox.main.setting;

import android.app.Fragment;
import android.os.Bundle;
import android.widget.Toast;

import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import com.luunstudio.zone.appone.R;

import app.tv.ads.AppConfig;

import d.t.f_2;

import java.util.Arrays;

/**
 * Opens a nested preference screen as a new PrefsFragment. Other preference clicks are left
 * unhandled (returns false).
 */
public class SettingsExampleFragment extends d.n.t.e_2 {
    @Override
    public boolean b(f_2 caller, PreferenceScreen pref) {
        String key = pref.n_2;
        // will open an example subsettings.
        Fragment prefFragment = new SettingsExampleFragment.PrefsFragment();
        Bundle args = new Bundle();
        // The clicked screen's key is passed as "root" along with the prefs XML resource, so the
        // child fragment gets both.
        args.putInt("preferenceResource", R.xml.prefs);
        args.putString("root",key);
        prefFragment.setArguments(args);
        d(prefFragment);

        return true;
    }

    @Override
    public boolean a(f_2 caller, Preference preference) {
        return false;
    }

    public static class PrefsFragment extends d.n.t.d_2 {
        @Override
        public boolean b(final Preference preference) {
            // All three keys return true, so none of them reaches the superclass handler. Both
            // back and the theme change close the activity.
            if (Arrays.asList("prefs_back","prefs_reboot","prefs_doi_giao_dien").contains(preference.n_2)){
                if (preference.n_2.equals("prefs_back")) {
                    getActivity().finish();
                }
                if (preference.n_2.equals("prefs_doi_giao_dien")) {
                    // The theme value is only stored here. The running screens are not rebuilt.
                    AppConfig.setGuiTheme(getActivity().getApplicationContext(),1);
                    Toast.makeText(getActivity(),"Vui lòng khởi động lại ứng dụng để thay đổi giao diện",Toast.LENGTH_LONG).show();
                    getActivity().finish();
                }
                return true;
            }
            return super.b(preference);
        }
    }
}
