/*
 * Interface extending h_2 that adds one accessor returning an OnBackPressedDispatcher.
 */
package d.a;

import androidx.activity.OnBackPressedDispatcher;

import d.p.h_2;

public interface c_2 extends h_2 {
    OnBackPressedDispatcher e();
}
