// Stand-in for ExoPlayer's PlayerView (the real library is not served here): a FrameLayout holding the app's
// controller layout "exo_player_control_view", shown on a touch or a D-pad key and hidden five seconds later.
// It draws no video.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.PlaybackPreparer;
import com.google.android.exoplayer2.Player;

public class PlayerView extends FrameLayout {

    private static final int SHOW_TIMEOUT_MS = 5000;

    /** Holds the inflated controller layout; null when the app has no layout of that name. */
    private FrameLayout controller;
    private boolean controllerVisible;
    private final Runnable hideAction = new Runnable() {
        @Override
        public void run() {
            hideController();
        }
    };

    private Player player;
    private PlayerControlView.VisibilityListener visibilityListener;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int layoutId = getResources().getIdentifier("exo_player_control_view", "layout", context.getPackageName());
        if (layoutId == 0) {
            return;
        }
        controller = new FrameLayout(context);
        LayoutInflater.from(context).inflate(layoutId, controller);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controllerVisible = true;
    }

    public void setPlayer(Player player) {
        if (this.player == player) {
            return;
        }
        this.player = player;
        showController();
    }

    /** Does nothing: the app's controller layout has no play button that would need it. */
    public void setPlaybackPreparer(PlaybackPreparer playbackPreparer) {
    }

    public void setControllerVisibilityListener(PlayerControlView.VisibilityListener listener) {
        visibilityListener = listener;
    }

    /** Does nothing: the stand-in has no video surface to pause. */
    public void onPause() {
    }

    /** Does nothing: the stand-in has no video surface to resume. */
    public void onResume() {
    }

    /** Shows the controller and hides it again after five seconds. */
    public void showController() {
        if (controller == null) {
            return;
        }
        removeCallbacks(hideAction);
        if (!controllerVisible) {
            controllerVisible = true;
            controller.setVisibility(VISIBLE);
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChange(VISIBLE);
            }
        }
        postDelayed(hideAction, SHOW_TIMEOUT_MS);
    }

    public void hideController() {
        if (controller == null) {
            return;
        }
        removeCallbacks(hideAction);
        if (controllerVisible) {
            controllerVisible = false;
            controller.setVisibility(GONE);
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChange(GONE);
            }
        }
    }

    /** A D-pad key first shows a hidden controller; while it is shown, keys go to it and keep it up. */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (controller == null) {
            return super.dispatchKeyEvent(event);
        }
        boolean dpadKey = isDpadKey(event.getKeyCode());
        if (dpadKey && !controllerVisible) {
            showController();
            return true;
        }
        boolean handled = super.dispatchKeyEvent(event);
        if (handled || dpadKey) {
            showController();
        }
        return handled;
    }

    private static boolean isDpadKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_DPAD_UP
                || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                || keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                || keyCode == KeyEvent.KEYCODE_DPAD_CENTER;
    }

    /** A tap shows a hidden controller and hides a shown one. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (controller == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (controller == null) {
            return handled;
        }
        if (controllerVisible) {
            hideController();
        } else {
            showController();
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(hideAction);
    }
}
