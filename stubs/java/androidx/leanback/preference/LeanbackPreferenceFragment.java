// Stand-in for leanback-preference's LeanbackPreferenceFragment (not served here): a PreferenceFragment whose clicks
// on screens and fragment preferences go to the fragment that holds it.
package androidx.leanback.preference;

import android.app.Fragment;

import androidx.preference.PreferenceFragment;

public abstract class LeanbackPreferenceFragment extends PreferenceFragment {
    /** The parent (a LeanbackSettingsFragment) handles nested screens and fragment preferences. */
    @Override
    public Fragment getCallbackFragment() {
        return getParentFragment();
    }
}
