/*
 * Runnable that, when run, clears the adapter's i flag and then calls its x method, in that order.
 */
package d.a0.b;

import androidx.viewpager2.adapter.FragmentStateAdapter;

public class c_2 implements Runnable {
    public final FragmentStateAdapter c;

    public c_2(FragmentStateAdapter adapter) {
        this.c = adapter;
    }

    @Override
    public void run() {
      FragmentStateAdapter adapter = this.c;
      adapter.i = false;
      adapter.x();
    }
}
