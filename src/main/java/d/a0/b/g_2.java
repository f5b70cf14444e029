/*
 * Interface with one method that returns a Parcelable and one that takes a Parcelable back.
 */
package d.a0.b;

import android.os.Parcelable;

public interface g_2 {
    Parcelable a();
    void c(Parcelable state);
}
