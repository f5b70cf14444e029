package com.galtania.zamtvbox.main.live;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.luunstudio.zone.appone.R;

import app.live.ui.LivePlaybackFragment;

/**
 * Full-screen player for a match ("channel", ActionItem) and the match list ("list_channel");
 * LivePlaybackFragment reads both.
 */
public class LiveVideoPlayActivity extends FragmentActivity {
    public LivePlaybackFragment playerFragment;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The player acts on key release; the press of up/down and next/previous is consumed,
        // and of centre/enter while the controls are hidden (it opens the match grid).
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
        setContentView(R.layout.activity_live_video_play);

        playerFragment = new LivePlaybackFragment();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.videoFragment, playerFragment, "LiveVideoPlayFragment")
                .commit();
    }
}
