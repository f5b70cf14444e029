/*
 * Subclass of ViewPager2.e_2. Its b method passes every child view of the LinearLayoutManager to
 * the b field, together with a float offset. The a and c methods do nothing.
 */
package d.a0.c;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager2.widget.ViewPager2;

import java.util.Locale;

public final class e_2 extends ViewPager2.e_2 {
    public final LinearLayoutManager a;
    public ViewPager2.g_2 b;

    public e_2(LinearLayoutManager linearLayoutManager) {
        this.a = linearLayoutManager;
    }

    @Override
    public void a(int state) {
    }

    @Override
    public void c(int position) {
    }

    /**
     * Nothing is computed while b is unset. Each child gets (its U position minus i) minus
     * positionOffset. For example, with i=2 and positionOffset 0.25, a child at 3 gets 0.75 and a
     * child at 2 gets -0.25.
     */
    @Override
    public void b(int i, float positionOffset, int i3) {
        if (this.b == null) {
            return;
        }
        float transformOffset = -positionOffset;
        for (int i4 = 0; i4 < this.a.B(); i4++) {
            View childAt = this.a.A(i4);
            if (childAt == null) {
                // A null child stops the loop with an IllegalStateException that reports the index
                // and the count from B.
                throw new IllegalStateException(String.format(Locale.US, "LayoutManager returned a null child at pos %d/%d while transforming pages", i4, this.a.B()));
            }
            int currentPosition = this.a.U(childAt);
            this.b.a(childAt, (transformOffset + ((float) (currentPosition - i))));
        }
    }
}
