package com.galtania.zamtvbox.main;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.app.VideoSupportFragment;

import com.luunstudio.zone.appone.R;

/**
 * Full-screen TV player of the IPTV and live screens: it hosts their playback fragment, which reads
 * "channel" and "list_channel", in the channel player's layout.
 */
public abstract class TvPlayActivity extends FragmentActivity {
    public VideoSupportFragment playerFragment;

    /** The playback fragment this player hosts. */
    protected abstract VideoSupportFragment newPlayerFragment();

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The player acts on key release; the press of up/down and next/previous is consumed,
        // and of centre/enter while the controls are hidden (it opens the grid of the list).
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN
                || event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_NEXT || event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                return true;
            }
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (!playerFragment.isControlsOverlayVisible())
                    return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video_example);

        playerFragment = newPlayerFragment();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.videoFragment, playerFragment, getClass().getSimpleName())
                .commit();
    }
}
