// Stand-in for ExoPlayer's DefaultLoadControl (the real library is not served here): a type only.
package com.google.android.exoplayer2;

public class DefaultLoadControl implements LoadControl {

    public DefaultLoadControl() {
    }
}
