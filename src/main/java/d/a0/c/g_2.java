/*
 * Subclass of ViewPager2.e_2 that forwards to the pager. A state of 0 in a calls f(), and c
 * records a new value in the pager's field f.
 */
package d.a0.c;

import androidx.viewpager2.widget.ViewPager2;

public class g_2 extends ViewPager2.e_2 {
    public final ViewPager2 a;

    public g_2(ViewPager2 viewPager2) {
        this.a = viewPager2;
    }

    @Override
    public void a(int i) {
        if (i == 0) {
            this.a.f();
        }
    }

    @Override
    public void c(int i) {
        ViewPager2 viewPager2 = this.a;
        // Only a changed value is stored and followed by v.q(), so repeated calls with the same i
        // do nothing.
        if (viewPager2.f != i) {
            viewPager2.f = i;
            viewPager2.v.q();
        }
    }
}
