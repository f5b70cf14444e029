// Stand-in for ExoPlayer's LoadControl (the real library is not served here):
// a type only; the stand-in player buffers nothing.
package com.google.android.exoplayer2;

public interface LoadControl {
}
