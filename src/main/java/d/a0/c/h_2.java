/*
 * When c is called, removes focus from the pager; if focus is still inside it, moves focus forward
 * starting from the l view.
 */
package d.a0.c;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public class h_2 extends ViewPager2.e_2 {
    public final ViewPager2 a;

    public h_2(ViewPager2 viewPager2) {
        this.a = viewPager2;
    }

    @Override
    public void c(int i) {
        this.a.clearFocus();
        // If hasFocus is still true after clearFocus, a view inside the pager kept focus, so it is
        // moved on from l.
        if (this.a.hasFocus()) {
            this.a.l.requestFocus(View.FOCUS_FORWARD);
        }
    }
}
