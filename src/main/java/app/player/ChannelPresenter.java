package app.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.leanback.widget.HorizontalGridView;

import com.luunstudio.zone.appone.R;

import d.n.q.a0;
import d.n.x.g0;
import d.n.x.z0;

import app.card.ClickableCardPresenter;
import app.model.Channel;
import app.tv.ads.AdManager;

import java.util.List;

/**
 * Player controls for a list of channels, with currentIndex pointing into channels. Up/down and
 * the media keys step through channels, Enter opens a channel grid dialog, and the list action
 * opens the server picker.
 */
public class ChannelPresenter<T extends d.n.s.h_2> extends d.n.s.c_2<T>
        implements ClickableCardPresenter.ItemSelectListener {

    public int currentIndex = 0;
    public List<Channel> channels;
    public z0.h_2 prevAction;
    public z0.i_2 nextAction;
    public z0.b listAction;

    public StreamPlayer fragment;
    public HorizontalGridView gridView;
    public AlertDialog dialog = null;
    public TextView notifyText;

    public ChannelPresenter(final Context ctx,
                            int[] res,
                            T player, List<Channel> channels, int channelIndex) {
        super(ctx, res, player);
        prevAction = new z0.h_2(ctx);
        nextAction = new z0.i_2(ctx);
        listAction = new z0.b(ctx);
        this.channels = channels;
        this.currentIndex = channelIndex;
        fragment = (StreamPlayer) player;
        notifyText = ((Activity) ctx).findViewById(R.id.tv_notify);
        // Hides the loading notice that channel switches put on tv_notify.
        b(new d.n.s.f_2.a() {
            @Override
            public void a(d.n.s.f_2 transition) {
                if (transition.d()) {
                    ((Activity) ctx).findViewById(R.id.tv_notify).setVisibility(View.GONE);
                }
            }
        });
    }


    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key releases are handled here, so holding a key down steps one channel rather than
        // one per repeat. Key-down events go to super.onKey.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (keyCode) {
                // Up steps back with p(), and down steps forward with i().
                case KeyEvent.KEYCODE_DPAD_UP:
                    p();
                    return true;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    i();
                    return true;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    // The grid is offered only when this flag is false; otherwise Enter breaks out
                    // to super.onKey.
                    if (!((a0) d_4).b.C) {
                        // The dialog and grid are built on the first press and reused afterwards,
                        // so later presses only show the dialog again.
                        if (dialog == null) {
                            d.n.x.c_2 gridAdapter = new d.n.x.c_2(
                                    new ClickableCardPresenter(
                                            c_4,
                                            R.style.SingleLineCardTheme,
                                            this));
                            gridAdapter.h(0, channels);
                            g0 adapter = new g0(gridAdapter);

                            c.a.a.a.a.R0(adapter, 3, false);

                            gridView = new HorizontalGridView(c_4, null);
                            gridView.setNumRows(3);
                            gridView.setAdapter(adapter);
                            gridView.setHorizontalSpacing(40);
                            // The grid opens with the playing channel selected.
                            gridView.setSelectedPosition(currentIndex);

                            AlertDialog.Builder builder = new AlertDialog.Builder(c_4, R.style.Theme_AppCompat_Light);
                            builder.setView(gridView);
                            builder.setTitle(" ");
                            dialog = builder.create();
                            dialog.setCanceledOnTouchOutside(true);

                            dialog.getWindow().setBackgroundDrawableResource(R.color.black_overlay);
                            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                            if (dialog.getWindow() != null) {
                                dialog.getWindow().getAttributes().windowAnimations = R.style.SlidingDialogAnimation;
                            }
                            dialog.show();
                        } else {
                            dialog.show();
                        }
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    i();
                    return true;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    p();
                    return true;
            }
        }

        return super.onKey(v, keyCode, event);
    }

    @Override
    public void a(d.n.x.b action) {
        // Channel actions are handled here and never reach t(). Every other action is passed to
        // t(action, null).
        boolean isChannelAction = action == listAction
            || action == prevAction
            || action == nextAction;
        if (isChannelAction) {
            if (action == prevAction) {
                i();
            } else if (action == nextAction) {
                p();
            } else if (action == listAction) {
                fragment.showServerPicker(channels.get(currentIndex).g);
            }
            return;
        }
        t(action, null);
    }

    @Override
    public void k(d.n.x.c_2 actionsAdapter) {
        // Adding list and next before super.k, and prev after it, places the base actions between
        // them.
        actionsAdapter.g(listAction);
        actionsAdapter.g(nextAction);
        super.k(actionsAdapter);
        actionsAdapter.g(prevAction);
    }

    /**
     * Steps to the next channel unless already on the last one. Once showCount reaches
     * lastShownTime + 2, the switch waits for the interstitial to close and showCount is not
     * incremented. Example: with lastShownTime at 5, ads start at showCount 7.
     */
    @Override
    public void i() {
        super.i();
        if (currentIndex < channels.size() - 1) {
            if (AdManager.showCount >= AdManager.lastShownTime + 2L) {
                AdManager.getInstance().showInterstitial(new AdManager.AdCloseCallback() {
                    @Override
                    public void onDismissed() {
                        currentIndex += 1;
                        // Every channel needs at least one entry in g, because g.get(0) is played.
                        fragment.openChannel(channels.get(currentIndex).g, channels.get(currentIndex).c, channels.get(currentIndex).d);
                        fragment.playChannel(channels.get(currentIndex).g.get(0));

                        Channel ch = channels.get(currentIndex);
                        s(ch.d);
                        r(ch.e_3);

                        // gridView only exists after the dialog has been built, hence the dialog
                        // check.
                        if (dialog != null) {
                            gridView.setSelectedPosition(currentIndex);
                        }
                        // Reset to 0 whenever a different channel is opened.
                        fragment.channelIndex = 0;

                        notifyText.setVisibility(View.VISIBLE);
                        notifyText.setText("Đang tải kênh: " + ch.d);
                    }
                });
            } else {
                AdManager.showCount += 1;
                currentIndex += 1;
                fragment.openChannel(channels.get(currentIndex).g, channels.get(currentIndex).c, channels.get(currentIndex).d);
                fragment.playChannel(channels.get(currentIndex).g.get(0));

                Channel ch = channels.get(currentIndex);
                s(ch.d);
                r(ch.e_3);

                if (dialog != null) {
                    gridView.setSelectedPosition(currentIndex);
                }
                fragment.channelIndex = 0;

                notifyText.setVisibility(View.VISIBLE);
                notifyText.setText("Đang tải kênh: " + ch.d);
            }
        }
    }

    @Override
    public void p() {
        super.p();
        if (currentIndex > 0) {
            if (AdManager.showCount >= AdManager.lastShownTime + 2L) {
                AdManager.getInstance().showInterstitial(new AdManager.AdCloseCallback() {
                    @Override
                    public void onDismissed() {
                        currentIndex -= 1;
                        fragment.openChannel(channels.get(currentIndex).g, channels.get(currentIndex).c, channels.get(currentIndex).d);
                        fragment.playChannel(channels.get(currentIndex).g.get(0));

                        Channel ch = channels.get(currentIndex);
                        s(ch.d);
                        r(ch.e_3);

                        if (dialog != null) {
                            gridView.setSelectedPosition(currentIndex);
                        }
                        fragment.channelIndex = 0;

                        notifyText.setVisibility(View.VISIBLE);
                        notifyText.setText("Đang tải kênh: " + ch.d);
                    }
                });
            } else {
                AdManager.showCount += 1;
                currentIndex -= 1;
                fragment.openChannel(channels.get(currentIndex).g, channels.get(currentIndex).c, channels.get(currentIndex).d);
                fragment.playChannel(channels.get(currentIndex).g.get(0));

                Channel ch = channels.get(currentIndex);
                s(ch.d);
                r(ch.e_3);

                if (dialog != null) {
                    gridView.setSelectedPosition(currentIndex);
                }
                fragment.channelIndex = 0;

                notifyText.setVisibility(View.VISIBLE);
                notifyText.setText("Đang tải kênh: " + ch.d);
            }
        }
    }

    /**
     * Returns the position of the first channel whose c equals id. With no match it returns
     * list.size(); for example, 4 channels and no match gives 4.
     */
    public int indexOfChannel(String id, List<Channel> list) {
        int index = 0;
        for (Channel channel : list) {
            if (channel.c.equals(id)) {
                return index;
            }
            index += 1;
        }
        return index;
    }

    /**
     * Uses gridView and dialog without null checks, so it must only run after the channel grid
     * dialog has been built. The dialog is dismissed once the switch is made, and the same ad gate
     * as i() and p() applies.
     */
    public void playChannel(final Channel channel) {
        if (AdManager.showCount >= AdManager.lastShownTime + 2L) {
            AdManager.getInstance().showInterstitial(new AdManager.AdCloseCallback() {
                @Override
                public void onDismissed() {
                    s(channel.d);
                    r(channel.e_3);
                    fragment.openChannel(channel.g, channel.c, channel.d);
                    fragment.playChannel(channel.g.get(0));
                    currentIndex = indexOfChannel(channel.c, channels);
                    gridView.setSelectedPosition(currentIndex);

                    notifyText.setVisibility(View.VISIBLE);
                    notifyText.setText("Đang tải kênh: " + channel.d);

                    dialog.dismiss();
                }
            });
        } else {
            AdManager.showCount += 1;
            s(channel.d);
            r(channel.e_3);
            fragment.openChannel(channel.g, channel.c, channel.d);
            fragment.playChannel(channel.g.get(0));
            currentIndex = indexOfChannel(channel.c, channels);
            gridView.setSelectedPosition(currentIndex);

            notifyText.setVisibility(View.VISIBLE);
            notifyText.setText("Đang tải kênh: " + channel.d);

            dialog.dismiss();
        }
    }
}
