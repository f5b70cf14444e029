/*
 * Playback glue for a live channel list, where currentIndex points into channels. D-pad up and
 * down, the media keys and the skip actions all step through previous() and next(). Centre or
 * Enter, with the controls hidden, opens a three-row grid dialog listing every channel, and
 * playChannel switches straight to a given channel. Each switch passes the shared
 * AdManager.showCount gate and may wait for an interstitial. It then opens the channel's streams
 * on the StreamPlayer, plays the first stream and shows a loading notice, which the prepared
 * callback hides again.
 */
package app.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.media.PlaybackBannerControlGlue;
import androidx.leanback.media.PlaybackGlue;
import androidx.leanback.media.PlayerAdapter;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.FocusHighlightHelper;

import com.luunstudio.zone.appone.R;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.PlaybackControlsRow;

import app.card.ClickableCardPresenter;
import app.model.Channel;
import app.tv.ads.AdManager;

import java.util.List;

public class ChannelPlaybackGlue<T extends PlayerAdapter> extends PlaybackBannerControlGlue<T>
        implements ClickableCardPresenter.ItemSelectListener {

    /**
     * next() and previous() keep this value between 0 and channels.size() − 1. playChannel sets it
     * from indexOfChannel, which returns channels.size() when the id is not found.
     */
    public int currentIndex = 0;
    public List<Channel> channels;
    public PlaybackControlsRow.SkipNextAction skipNextAction;
    public PlaybackControlsRow.SkipPreviousAction skipPreviousAction;
    public PlaybackControlsRow.MoreActions listAction;

    /**
     * The same adapter passed to super, cast so that channel-specific calls can be made on it.
     */
    public StreamPlayer player;
    public HorizontalGridView gridView;
    /**
     * dialog and gridView stay null until the first Centre or Enter press builds them. After that
     * both are reused.
     */
    public AlertDialog dialog = null;
    public TextView notifyText;

    public ChannelPlaybackGlue(final Context ctx,
                            int[] seekSpeeds,
                            T player, List<Channel> channels, int channelIndex) {
        super(ctx, seekSpeeds, player);
        skipNextAction = new PlaybackControlsRow.SkipNextAction(ctx);
        skipPreviousAction = new PlaybackControlsRow.SkipPreviousAction(ctx);
        listAction = new PlaybackControlsRow.MoreActions(ctx);
        this.channels = channels;
        this.currentIndex = channelIndex;
        // The cast throws ClassCastException when the adapter is not a StreamPlayer.
        this.player = (StreamPlayer) player;
        // ctx must be an Activity whose layout has tv_notify, because the cast and lookup run
        // here.
        notifyText = ((Activity) ctx).findViewById(R.id.tv_notify);
        addPlayerCallback(new PlaybackGlue.PlayerCallback() {
            @Override
            public void onPreparedStateChanged(PlaybackGlue transition) {
                // Hides the loading notice each time a newly opened channel reports prepared.
                // Every switch shows the notice again.
                if (transition.isPrepared()) {
                    ((Activity) ctx).findViewById(R.id.tv_notify).setVisibility(View.GONE);
                }
            }
        });
    }


    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key releases are handled here. Key presses always go on to super.onKey.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (keyCode) {
                // Up steps back with previous(), and down steps forward with next().
                case KeyEvent.KEYCODE_DPAD_UP:
                    previous();
                    return true;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    next();
                    return true;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    // When the controls overlay is visible, the key breaks out to super, so the
                    // focused control gets it instead of the grid opening.
                    if (!getHost().isControlsOverlayVisible()) {
                        if (dialog == null) {
                            ArrayObjectAdapter gridAdapter = new ArrayObjectAdapter(
                                    new ClickableCardPresenter(
                                            getContext(),
                                            R.style.SingleLineCardTheme,
                                            this));
                            // The grid is filled once from channels. Later changes to the list do
                            // not reach a dialog that has already been built.
                            gridAdapter.addAll(0, channels);
                            ItemBridgeAdapter adapter = new ItemBridgeAdapter(gridAdapter);

                            FocusHighlightHelper.setupBrowseItemFocusHighlight(adapter, FocusHighlight.ZOOM_FACTOR_LARGE, false);

                            gridView = new HorizontalGridView(getContext(), null);
                            gridView.setNumRows(3);
                            gridView.setAdapter(adapter);
                            gridView.setHorizontalSpacing(40);
                            // Opens with the current channel selected. next(), previous() and
                            // playChannel keep this selection in step afterwards.
                            gridView.setSelectedPosition(currentIndex);

                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.Theme_AppCompat_Light);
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
                            // Later presses show the same dialog again with its current selection.
                            dialog.show();
                        }
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    next();
                    return true;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    previous();
                    return true;
            }
        }

        return super.onKey(v, keyCode, event);
    }

    @Override
    public void onActionClicked(Action action) {
        // Channel actions are handled here and never reach super.onActionClicked. Every other action is passed
        // to it.
        boolean isChannelAction = action == listAction
            || action == skipNextAction
            || action == skipPreviousAction;
        if (isChannelAction) {
            if (action == skipNextAction) {
                next();
            } else if (action == skipPreviousAction) {
                previous();
            } else if (action == listAction) {
                // The list action opens the player's server picker with the current channel's
                // streams.
                player.showServerPicker(channels.get(currentIndex).streams);
            }
            return;
        }
        super.onActionClicked(action);
    }

    @Override
    public void onCreatePrimaryActions(ArrayObjectAdapter actionsAdapter) {
        // Adding list and skip-previous before super.onCreatePrimaryActions, and skip-next after it,
        // places the base actions between them.
        actionsAdapter.add(listAction);
        actionsAdapter.add(skipPreviousAction);
        super.onCreatePrimaryActions(actionsAdapter);
        actionsAdapter.add(skipNextAction);
    }

    /**
     * Steps to the next channel unless already on the last one. Once showCount reaches
     * adInterval + 2, the switch waits for the interstitial to close and showCount is not
     * incremented. Example: with adInterval at 5, ads start at showCount 7.
     */
    @Override
    public void next() {
        // super.next() runs first on every call, even when already on the last channel.
        super.next();
        if (currentIndex < channels.size() - 1) {
            if (AdManager.showCount >= AdManager.adInterval + 2L) {
                AdManager.getInstance().showInterstitial(new AdManager.AdCloseCallback() {
                    @Override
                    public void onDismissed() {
                        // The index moves only when the ad is dismissed. A key press before then
                        // still works from the old index.
                        currentIndex += 1;
                        // Every channel needs at least one entry in streams, because streams.get(0) is played.
                        player.openChannel(channels.get(currentIndex).streams, channels.get(currentIndex).id, channels.get(currentIndex).name);
                        player.playChannel(channels.get(currentIndex).streams.get(0));

                        Channel ch = channels.get(currentIndex);
                        setTitle(ch.name);
                        setSubtitle(ch.description);

                        if (dialog != null) {
                            // gridView exists only once the dialog has been built, so the
                            // selection is updated only in that case.
                            gridView.setSelectedPosition(currentIndex);
                        }
                        // Reset to 0, matching the first stream played above.
                        player.channelIndex = 0;

                        notifyText.setVisibility(View.VISIBLE);
                        notifyText.setText("Đang tải kênh: " + ch.name);
                    }
                });
            } else {
                // The count rises only on this direct path. The ad path leaves it unchanged.
                AdManager.showCount += 1;
                currentIndex += 1;
                player.openChannel(channels.get(currentIndex).streams, channels.get(currentIndex).id, channels.get(currentIndex).name);
                player.playChannel(channels.get(currentIndex).streams.get(0));

                Channel ch = channels.get(currentIndex);
                setTitle(ch.name);
                setSubtitle(ch.description);

                if (dialog != null) {
                    gridView.setSelectedPosition(currentIndex);
                }
                player.channelIndex = 0;

                notifyText.setVisibility(View.VISIBLE);
                notifyText.setText("Đang tải kênh: " + ch.name);
            }
        }
    }

    @Override
    public void previous() {
        // super.previous() runs first on every call, even on the first channel.
        super.previous();
        // Index 0 has no previous channel, so nothing more happens there.
        if (currentIndex > 0) {
            if (AdManager.showCount >= AdManager.adInterval + 2L) {
                AdManager.getInstance().showInterstitial(new AdManager.AdCloseCallback() {
                    @Override
                    public void onDismissed() {
                        currentIndex -= 1;
                        player.openChannel(channels.get(currentIndex).streams, channels.get(currentIndex).id, channels.get(currentIndex).name);
                        player.playChannel(channels.get(currentIndex).streams.get(0));

                        Channel ch = channels.get(currentIndex);
                        setTitle(ch.name);
                        setSubtitle(ch.description);

                        if (dialog != null) {
                            gridView.setSelectedPosition(currentIndex);
                        }
                        // Reset to 0 for the same reason as in next(): stream 0 is the one played.
                        player.channelIndex = 0;

                        notifyText.setVisibility(View.VISIBLE);
                        notifyText.setText("Đang tải kênh: " + ch.name);
                    }
                });
            } else {
                AdManager.showCount += 1;
                currentIndex -= 1;
                player.openChannel(channels.get(currentIndex).streams, channels.get(currentIndex).id, channels.get(currentIndex).name);
                player.playChannel(channels.get(currentIndex).streams.get(0));

                Channel ch = channels.get(currentIndex);
                setTitle(ch.name);
                setSubtitle(ch.description);

                if (dialog != null) {
                    gridView.setSelectedPosition(currentIndex);
                }
                player.channelIndex = 0;

                notifyText.setVisibility(View.VISIBLE);
                notifyText.setText("Đang tải kênh: " + ch.name);
            }
        }
    }

    /**
     * Returns the position of the first channel whose id equals id. With no match it returns
     * list.size(); for example, 4 channels and no match gives 4.
     */
    public int indexOfChannel(String id, List<Channel> list) {
        // A linear scan that stops at the first match, so when ids repeat the earliest channel
        // wins.
        int index = 0;
        for (Channel channel : list) {
            if (channel.id.equals(id)) {
                return index;
            }
            index += 1;
        }
        return index;
    }

    /**
     * Uses gridView and dialog without null checks, so it must only run after the channel grid
     * dialog has been built. The dialog is dismissed once the switch is made, and the same ad gate
     * as next() and previous() applies.
     */
    public void playChannel(final Channel channel) {
        if (AdManager.showCount >= AdManager.adInterval + 2L) {
            AdManager.getInstance().showInterstitial(new AdManager.AdCloseCallback() {
                @Override
                public void onDismissed() {
                    setTitle(channel.name);
                    setSubtitle(channel.description);
                    player.openChannel(channel.streams, channel.id, channel.name);
                    player.playChannel(channel.streams.get(0));
                    // The index is found by id because the channel can come from the grid rather
                    // than by stepping. If it is not found, the index becomes channels.size().
                    currentIndex = indexOfChannel(channel.id, channels);
                    gridView.setSelectedPosition(currentIndex);

                    notifyText.setVisibility(View.VISIBLE);
                    notifyText.setText("Đang tải kênh: " + channel.name);

                    // The dialog closes only after the new channel has been opened and the grid
                    // selection moved.
                    dialog.dismiss();
                }
            });
        } else {
            AdManager.showCount += 1;
            setTitle(channel.name);
            setSubtitle(channel.description);
            player.openChannel(channel.streams, channel.id, channel.name);
            player.playChannel(channel.streams.get(0));
            // Same lookup as on the ad path. An id that is not found puts currentIndex one past
            // the end.
            currentIndex = indexOfChannel(channel.id, channels);
            gridView.setSelectedPosition(currentIndex);

            notifyText.setVisibility(View.VISIBLE);
            notifyText.setText("Đang tải kênh: " + channel.name);

            dialog.dismiss();
        }
    }
}
