// Stand-in for leanback-preference's LeanbackPreferenceFragment (not served here), under the name the app calls it:
// a PreferenceFragment whose clicks on screens and fragment preferences go to the fragment that holds it.
package d.n.t;

import android.app.Fragment;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragment;

public abstract class d_2 extends PreferenceFragment {
    /** The parent (an e_2) handles nested screens and fragment preferences. */
    @Override
    public Fragment getCallbackFragment() {
        return getParentFragment();
    }

    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        return b(preference);
    }

    /** A preference was clicked (onPreferenceTreeClick). */
    public boolean b(Preference preference) {
        return super.onPreferenceTreeClick(preference);
    }
}
