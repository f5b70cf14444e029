/*
 * Full-screen, keep-screen-on activity that hosts ChannelPlayerFragment and filters the input it
 * receives. dispatchKeyEvent swallows up/down and next/previous presses, and swallows center/enter
 * while the player controls are hidden. dispatchTouchEvent opens a channel picker dialog built
 * from the fragment's ChannelPlaybackGlue when no controls overlay is visible. Both handlers
 * dereference playerFragment, so they rely on onCreate having created it.
 */
package com.galtania.zamtvbox.main.channel;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.leanback.widget.HorizontalGridView;

import com.luunstudio.zone.appone.R;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.FocusHighlightHelper;

import app.card.ClickableCardPresenter;
import app.tv.ads.AppConfig;
import app.player.ChannelPlayerFragment;
import app.player.ChannelPlaybackGlue;

public class ChannelVideoPlayActivity extends FragmentActivity {
    /**
     * Created in onCreate; the key and touch handlers dereference it.
     */
    public ChannelPlayerFragment playerFragment;

    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Up/down and next/previous keys are consumed; confirm keys only while the controls overlay is hidden
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN
                || event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_NEXT || event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
            // Only ACTION_DOWN is consumed. For example, pressing DPAD_UP swallows the down event,
            // but its ACTION_UP still reaches super.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                return true;
            }
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // While the overlay is visible, center/enter pass through so the controls can
                // respond.
                if (!playerFragment.isControlsOverlayVisible())
                    return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A touch opens the picker only while neither the fragment's nor the glue host's controls
        // overlay is visible. The event is passed to super either way.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (!playerFragment.isControlsOverlayVisible()) {
                ChannelPlaybackGlue glue = playerFragment.playerController;
                // The glue host's overlay is checked as well as the fragment's, and both must be
                // hidden.
                if (!glue.getHost().isControlsOverlayVisible()) {
                    // Shows the channel list dialog, building it on first use
                    AlertDialog dialog = glue.dialog;
                    // The dialog is built once and cached on the glue. Later touches re-show
                    // it, so its channel list and starting position are fixed at first build.
                    if (dialog == null) {
                        ArrayObjectAdapter adapter = new ArrayObjectAdapter(new ClickableCardPresenter(glue.getContext(), R.style.SingleLineCardTheme, glue));
                        // The dialog lists the glue's channels in their existing order.
                        adapter.addAll(0, glue.channels);
                        ItemBridgeAdapter bridgeAdapter = new ItemBridgeAdapter(adapter);
                        FocusHighlightHelper.setupBrowseItemFocusHighlight(bridgeAdapter, FocusHighlight.ZOOM_FACTOR_LARGE, false);
                        (glue.gridView = new HorizontalGridView(glue.getContext(), null)).setNumRows(3);
                        glue.gridView.setAdapter(bridgeAdapter);
                        glue.gridView.setHorizontalSpacing(40);
                        glue.gridView.setSelectedPosition(glue.currentIndex);
                        AlertDialog.Builder builder = new AlertDialog.Builder(glue.getContext(), R.style.Theme_AppCompat_Light);
                        builder.setView(glue.gridView);
                        builder.setTitle(" ");
                        (glue.dialog = builder.create()).setCanceledOnTouchOutside(true);
                        glue.dialog.getWindow().setBackgroundDrawableResource(R.color.black_overlay);
                        glue.dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        if (glue.dialog.getWindow() != null) {
                            glue.dialog.getWindow().getAttributes().windowAnimations = R.style.SlidingDialogAnimation;
                        }
                        glue.dialog.show();
                    } else {
                        // Reuses the cached dialog without rebuilding its grid.
                        dialog.show();
                    }
                }
            }
        }
        // The touch always reaches super, so the player also receives it.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps the display on while the activity is in the foreground.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video_example);
        // finish() does not stop onCreate, so the fragment below is still added.
        if (AppConfig.isVpnActive(this)) {
            Toast.makeText(this.getApplicationContext(), "Vui lòng tắt VPN", Toast.LENGTH_LONG).show();
            finish();
        }
        // For radio streams, shows an info label over the player.
        if (getIntent().getBooleanExtra("is_radio", false)) {
            TextView textView = findViewById(R.id.tv_radio);
            textView.setVisibility(View.VISIBLE);
            textView.setText("Bạn đang nghe Radio, nhấn trái phải để xem thông tin kênh");
        }

        playerFragment = new ChannelPlayerFragment();
        FragmentManager manager = this.getSupportFragmentManager();
        FragmentTransaction _ft = manager.beginTransaction();
        // The fragment is added under a tag, and commit() commits the transaction.
        _ft.add(R.id.videoFragment, playerFragment, "ChannelVideoPlayFragment");
        // commit() schedules the transaction, so the fragment's views are not created yet when
        // onCreate returns.
        _ft.commit();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, later getIntent() calls would still return the intent that first
        // launched the activity.
        setIntent(intent);
    }

}
