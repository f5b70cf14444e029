/*
 * RecyclerView holder class that wraps a single FrameLayout container.
 */
package d.a0.b;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import d.h.m.n;

public final class f_2 extends RecyclerView.d0 {
    public f_2(FrameLayout frameLayout) {
        super(frameLayout);
    }

    /**
     * Builds a new container that fills the parent in both directions (-1 is MATCH_PARENT). Its id
     * comes from n.f(), and its saved-state handling is turned off.
     */
    public static f_2 y(ViewGroup parent) {
        FrameLayout container = new FrameLayout(parent.getContext());
        container.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        container.setId(n.f());
        container.setSaveEnabled(false);
        return new f_2(container);
    }
}
