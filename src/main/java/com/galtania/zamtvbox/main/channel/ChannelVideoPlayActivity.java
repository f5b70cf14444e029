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

import d.l.d.d_2;
import d.l.d.q;
import d.l.d.y;
import d.n.q.a0;
import d.n.x.c_2;
import d.n.x.g0;

import app.card.ClickableCardPresenter;
import app.tv.ads.AppConfig;
import app.player.ChannelPlayerFragment;
import app.player.ChannelPresenter;

/**
 * Full-screen player activity hosting ChannelPlayerFragment. It filters keys and opens the channel
 * picker on touch.
 */
public class ChannelVideoPlayActivity extends d_2 {
    public ChannelPlayerFragment playerFragment;

    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Up/down and next/previous keys are consumed; confirm keys only while C is not set
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN
                || event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_NEXT || event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
            // Only ACTION_DOWN is consumed. The matching ACTION_UP still reaches super.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                return true;
            }
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (!playerFragment.C)
                    return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A touch opens the picker only while neither playerFragment.C nor the presenter's b.C is
        // set. The event is passed to super either way.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (!playerFragment.C) {
                ChannelPresenter presenter = playerFragment.channelPresenter;
                if (!((a0) presenter.d_4).b.C) {
                    // Shows the channel list dialog, building it on first use
                    AlertDialog dialog = presenter.channelDialog;
                    // The dialog is built once and cached on the presenter. Later touches re-show
                    // it, so its channel list and starting position are fixed at first build.
                    if (dialog == null) {
                        c_2 adapter = new c_2(new ClickableCardPresenter(presenter.c_4, R.style.SingleLineCardTheme, presenter));
                        adapter.h(0, presenter.channels);
                        g0 bridgeAdapter = new g0(adapter);
                        c.a.a.a.a.R0(bridgeAdapter, 3, false);
                        (presenter.channelGrid = new HorizontalGridView(presenter.c_4, null)).setNumRows(3);
                        presenter.channelGrid.setAdapter(bridgeAdapter);
                        presenter.channelGrid.setHorizontalSpacing(40);
                        presenter.channelGrid.setSelectedPosition(presenter.selectedPosition);
                        AlertDialog.Builder builder = new AlertDialog.Builder(presenter.c_4, R.style.Theme_AppCompat_Light);
                        builder.setView(presenter.channelGrid);
                        builder.setTitle(" ");
                        (presenter.channelDialog = builder.create()).setCanceledOnTouchOutside(true);
                        presenter.channelDialog.getWindow().setBackgroundDrawableResource(R.color.black_overlay);
                        presenter.channelDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        if (presenter.channelDialog.getWindow() != null) {
                            presenter.channelDialog.getWindow().getAttributes().windowAnimations = R.style.SlidingDialogAnimation;
                        }
                        presenter.channelDialog.show();
                    } else {
                        dialog.show();
                    }
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video_example);
        if (AppConfig.isVpnActive(this)) {
            Toast.makeText(this.getApplicationContext(), "Vui lòng tắt VPN", Toast.LENGTH_LONG).show();
            finish();
        }
        // Radio streams show a hint text over the player.
        if (getIntent().getBooleanExtra("is_radio", false)) {
            TextView textView = findViewById(R.id.tv_radio);
            textView.setVisibility(View.VISIBLE);
            textView.setText("Bạn đang nghe Radio, nhấn trái phải để xem thông tin kênh");
        }

        playerFragment = new ChannelPlayerFragment();
        q manager = this.l();
        y _ft = new d.l.d.a(manager);
        // The fragment is added under a tag, and d() commits the transaction.
        _ft.g(R.id.videoFragment, playerFragment, "ChannelVideoPlayFragment", 1);
        _ft.d();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent() now returns the newest intent. Nothing in this activity reloads because of
        // it.
        setIntent(intent);
    }

}
