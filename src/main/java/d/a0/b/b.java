/*
 * Subclass of q.f_2 that holds an adapter, a fragment and a FrameLayout set in the constructor,
 * with no behaviour of its own.
 */
package d.a0.b;

import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import d.l.d.q;

public class b extends q.f_2 {
    public b(FragmentStateAdapter adapter, Fragment fragment, FrameLayout frameLayout) {
        this.c = adapter;
        this.a = fragment;
        this.b = frameLayout;
    }

    public final FragmentStateAdapter c;
    public final Fragment a;
    public final FrameLayout b;

}
