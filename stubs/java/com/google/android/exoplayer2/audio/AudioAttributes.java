// Stand-in for ExoPlayer's AudioAttributes (the real library is not served here):
// only the default value, which the stand-in player ignores.
package com.google.android.exoplayer2.audio;

public final class AudioAttributes {

    public static final AudioAttributes DEFAULT = new AudioAttributes();

    private AudioAttributes() {
    }
}
