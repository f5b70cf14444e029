// Stand-in for ExoPlayer's PlayerControlView (the real library is not served here): only its visibility listener;
// the stand-in PlayerView shows and hides the controller itself.
package com.google.android.exoplayer2.ui;

public final class PlayerControlView {

    private PlayerControlView() {
    }

    public interface VisibilityListener {

        /** Called with View.VISIBLE when the controller is shown and View.GONE when it is hidden. */
        void onVisibilityChange(int visibility);
    }
}
