// Stand-in for leanback-preference's LeanbackSettingsFragment (not served here): a framework Fragment that shows
// preference fragments, one at a time, in a FrameLayout of its own.
package androidx.leanback.preference;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.preference.PreferenceFragment;

public abstract class LeanbackSettingsFragment extends Fragment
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

    /** Called once the view exists; shows the first screen with startPreferenceFragment. */
    public abstract void onPreferenceStartInitialScreen();

    /**
     * Shows the fragment in this fragment's view. The first one is added;
     * each later one replaces the one shown and goes on the back stack.
     */
    public void startPreferenceFragment(Fragment fragment) {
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
