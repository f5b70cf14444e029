// Stand-in for leanback-preference's LeanbackSettingsFragment (not served here), under the name the app calls it:
// a framework Fragment that shows preference fragments, one at a time, in a FrameLayout of its own.
package d.n.t;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragment;
import androidx.preference.PreferenceScreen;

public abstract class e_2 extends Fragment
        implements PreferenceFragment.OnPreferenceStartFragmentCallback,
        PreferenceFragment.OnPreferenceStartScreenCallback {

    private int containerId = View.NO_ID;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        if (containerId == View.NO_ID) {
            containerId = View.generateViewId();
        }
        frame.setId(containerId);
        return frame;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState == null) {
            onPreferenceStartInitialScreen();
        }
    }

    /** Called once the view exists; shows the first screen with d(fragment). */
    public abstract void onPreferenceStartInitialScreen();

    /** A preference that names a fragment was clicked. */
    public abstract boolean a(PreferenceFragment caller, Preference pref);

    /** A nested preference screen was clicked. */
    public abstract boolean b(PreferenceFragment caller, PreferenceScreen pref);

    @Override
    public boolean onPreferenceStartFragment(PreferenceFragment caller, Preference pref) {
        return a(caller, pref);
    }

    @Override
    public boolean onPreferenceStartScreen(PreferenceFragment caller, PreferenceScreen pref) {
        return b(caller, pref);
    }

    /**
     * Shows the fragment in this fragment's view (startPreferenceFragment). The first one is added;
     * each later one replaces the one shown and goes on the back stack.
     */
    public void d(Fragment fragment) {
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (manager.findFragmentById(containerId) == null) {
            transaction.add(containerId, fragment);
        } else {
            transaction.replace(containerId, fragment).addToBackStack(null);
        }
        transaction.commit();
    }
}
