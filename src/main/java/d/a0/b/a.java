/*
 * Layout listener that waits for a FrameLayout to get a parent, then removes itself and passes the
 * holder d to the adapter's A method.
 */
package d.a0.b;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager2.adapter.FragmentStateAdapter;

public class a implements View.OnLayoutChangeListener {
    public final FragmentStateAdapter e;
    public final f_2 d;
    public final FrameLayout c;

    public a(FragmentStateAdapter adapter, FrameLayout layout, f_2 fragmentHolder) {
        this.e = adapter;
        this.c = layout;
        this.d = fragmentHolder;
    }

    @Override
    public void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        // Layout passes are ignored while the container has no parent. Removing the listener first
        // makes the call below happen only once.
        if (this.c.getParent() != null) {
            this.c.removeOnLayoutChangeListener(this);
            this.e.A(this.d);
        }
    }
}
