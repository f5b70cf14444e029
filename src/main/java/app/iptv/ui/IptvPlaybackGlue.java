/*
 * Leanback banner glue that adds channel switching to IPTV playback. It keeps the channel list and
 * currentIndex, plays through a StreamPlayer, and shows a notify text while a channel loads.
 * Channels change through the skip actions, D-pad up/down and media keys, or a click in a
 * three-row channel grid shown in a dialog. Each change checks AdManager. While showCount is below
 * adInterval + 2, the switch runs at once and showCount grows. Otherwise the switch runs only when
 * an interstitial is dismissed. Each switch resets player.channelIndex to 0 and moves the grid
 * selection to currentIndex when the grid exists.
 */
package app.iptv.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.FocusHighlightHelper;
import androidx.leanback.widget.HorizontalGridView;

import com.luunstudio.zone.appone.R;

import androidx.leanback.media.PlayerAdapter;
import androidx.leanback.media.PlaybackBannerControlGlue;
import androidx.leanback.media.PlaybackGlue;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.PlaybackControlsRow;

import app.card.ItemCardPresenter;
import app.model.IptvChannel;
import app.model.StreamSource;
import app.player.StreamPlayer;
import app.tv.ads.AdManager;

import java.util.ArrayList;
import java.util.List;

public class IptvPlaybackGlue<T extends PlayerAdapter> extends PlaybackBannerControlGlue<T> implements ItemCardPresenter.ClickListener {

    /**
     * Created together with the dialog on the first center/enter press. Until then it is null,
     * which is why grid updates in next() and previous() check dialog first.
     */
    public HorizontalGridView gridView;
    public List<IptvChannel> channels;
    /**
     * Position of the playing channel in channels; next() and previous() keep it within 0 to size
     * - 1 through their bounds checks.
     */
    public int currentIndex = 0;
    public PlaybackControlsRow.SkipNextAction nextAction;
    public PlaybackControlsRow.SkipPreviousAction previousAction;
    public PlaybackControlsRow.MoreActions channelListAction;
    public TextView notifyView;
    /**
     * Built once and reused; after the first press, center/enter only shows it again.
     */
    public AlertDialog dialog = null;

    public StreamPlayer player;

    public IptvPlaybackGlue(Context context, int[] seekSpeeds, T player, List<IptvChannel> channels, int currentIndex) {
        super(context, seekSpeeds, player);
        nextAction = new PlaybackControlsRow.SkipNextAction(context);
        previousAction = new PlaybackControlsRow.SkipPreviousAction(context);
        channelListAction = new PlaybackControlsRow.MoreActions(context);
        this.channels = channels;
        this.currentIndex = currentIndex;
        // The constructor casts, so the player passed in must be a StreamPlayer; the cast gives
        // access to playUri, channelIndex and showServerPicker.
        this.player = (StreamPlayer) player;
        // The context must be an Activity whose layout contains tv_notify.
        this.notifyView = ((Activity)context).findViewById(R.id.tv_notify);

        // Hides the notify text once the glue reports prepared; each channel switch makes it
        // visible again.
        this.addPlayerCallback(new PlaybackGlue.PlayerCallback() {
            @Override
            public void onPreparedStateChanged(PlaybackGlue glue) {
                if(glue.isPrepared()){
                    ((Activity)context).findViewById(R.id.tv_notify).setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public void onActionClicked(Action action) {
        // Only the three actions added in onCreatePrimaryActions are handled here; every other action
        // is passed to super.onActionClicked.
        boolean isOwnAction = action == channelListAction || action == nextAction || action == previousAction;

        if (isOwnAction) {
            if(action == nextAction){
                next();
            }
            else if (action == previousAction){
                previous();
            }
            else if(action == channelListAction){
                // The server picker gets a single source built from the current channel's URL.
                StreamSource streamSource = new StreamSource(channels.get(currentIndex).url, 1);
                ArrayList<StreamSource> streamSources = new ArrayList<>();
                streamSources.add(streamSource);


                player.showServerPicker(streamSources);
            }

        } else {
            super.onActionClicked(action);
        }
    }

    @Override
    public void next() {
        // super.next() runs on every call, whatever the bounds check below decides.
        super.next();
        // Moves forward only while a next channel exists; at the last channel only super.next() runs.
        if (currentIndex < channels.size() - 1) {
            // past the counter threshold, switch only from the AdManager callback
            if (AdManager.showCount >= (AdManager.adInterval + 2)){
                AdManager.getInstance().showInterstitial(new AdManager.AdCloseCallback() {
                    @Override
                    public void onDismissed() {
                        // The index advances only after the ad closes, so while the ad shows
                        // currentIndex still names the old channel.
                        currentIndex ++;
                        player.playUri(Uri.parse(channels.get(currentIndex).url));
                        IptvChannel channel = channels.get(currentIndex);
                        setTitle(channel.name);
                        setSubtitle(channel.name);
                        if (dialog != null) {
                            gridView.setSelectedPosition(currentIndex);
                        }

                        // The player's channelIndex goes back to 0 for each new channel.
                        player.channelIndex = 0;
                        notifyView.setVisibility(View.VISIBLE);
                        notifyView.setText("" +
                                "Đang tải kênh: " + channel.name);

                    }
                });
            } else {
                // cho xem tiep
                AdManager.showCount ++;
                currentIndex ++;
                player.playUri(Uri.parse(channels.get(currentIndex).url));
                IptvChannel channel = channels.get(currentIndex);
                setTitle(channel.name);
                setSubtitle(channel.name);
                if (dialog != null) {
                    gridView.setSelectedPosition(currentIndex);
                }

                player.channelIndex = 0;
                notifyView.setVisibility(View.VISIBLE);
                notifyView.setText("" +
                        "Đang tải kênh: " + channel.name);
            }



        }
    }

    @Override
    public void onCreatePrimaryActions(ArrayObjectAdapter adapter) {
        // Puts the channel list and previous actions before the default actions and next after
        // them.
        adapter.add(channelListAction);
        adapter.add(previousAction);
        super.onCreatePrimaryActions(adapter);
        adapter.add(nextAction);
    }

    // D-pad up/down and media previous/next switch channels; center/enter opens the channel grid
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Keys act on release only. Key-down events and unhandled keys fall through to
        // super.onKey.
        if ( event.getAction() == KeyEvent.ACTION_UP ) {

            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    previous();
                    return true;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    next();
                    return true;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    // When the controls overlay is visible, center/enter breaks out to super.onKey
                    // so the focused control handles it.
                    if (!getHost().isControlsOverlayVisible()) {
                        if (dialog == null) {
                            // The card presenter gets this glue as its ClickListener.
                            ArrayObjectAdapter rowsAdapter = new ArrayObjectAdapter(new ItemCardPresenter(getContext(), R.style.SingleLineCardTheme, this));

                            rowsAdapter.addAll(0, channels);
                            ItemBridgeAdapter gridAdapter = new ItemBridgeAdapter(rowsAdapter);
                            FocusHighlightHelper.setupBrowseItemFocusHighlight(gridAdapter, FocusHighlight.ZOOM_FACTOR_LARGE, false);

                            gridView = new HorizontalGridView(getContext(), null);
                            gridView.setNumRows(3);
                            gridView.setAdapter(gridAdapter);
                            gridView.setHorizontalSpacing(40);
                            // Opens the grid with the playing channel selected.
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
        return super.onKey(view, keyCode, event);
    }

    @Override
    public void previous() {
        // super.previous() runs on every call, before the index check.
        super.previous();
        // Moves back only when not on the first channel; at index 0 only super.previous() runs.
        if (currentIndex > 0) {
            // past the counter threshold, switch only from the AdManager callback
            if (AdManager.showCount >= (AdManager.adInterval + 2)){
                AdManager.getInstance().showInterstitial(new AdManager.AdCloseCallback() {
                    @Override
                    public void onDismissed() {
                        // Same as next(): the index moves back only after the ad closes.
                        currentIndex --;
                        player.playUri(Uri.parse(channels.get(currentIndex).url));
                        IptvChannel channel = channels.get(currentIndex);
                        setTitle(channel.name);
                        setSubtitle(channel.name);
                        if (dialog != null) {
                            gridView.setSelectedPosition(currentIndex);
                        }
                        player.channelIndex = 0;
                        notifyView.setVisibility(View.VISIBLE);
                        notifyView.setText("Đang tải kênh: " + channel.name);

                    }
                });
            } else {
                // cho xem tiep
                AdManager.showCount ++;
                currentIndex --;
                player.playUri(Uri.parse(channels.get(currentIndex).url));
                IptvChannel channel = channels.get(currentIndex);
                setTitle(channel.name);
                setSubtitle(channel.name);
                if (dialog != null) {
                    gridView.setSelectedPosition(currentIndex);
                }

                player.channelIndex = 0;
                notifyView.setVisibility(View.VISIBLE);
                notifyView.setText("Đang tải kênh: " + channel.name);
            }
        }
    }

    /**
     * Returns the index of the first channel with this URL, or channels.size() when none matches.
     * Example: URLs a, b and url c give 2.
     */
    public int indexOfChannel(String url, List<IptvChannel> channels) {
        int index = 0;
        for (IptvChannel ch : channels) {
            if (ch.url.equals(url)) {
                return index;
            }
            index++;
        }
        return index;
    }

    /**
     * Called from the channel grid, so gridView and dialog must already exist; the ad threshold is
     * the same as in next() and previous().
     */
    public void playChannel(IptvChannel channel) {
        if (AdManager.showCount >= (AdManager.adInterval + 2)){
            AdManager.getInstance().showInterstitial(new AdManager.AdCloseCallback() {
                @Override
                public void onDismissed() {
                    setTitle(channel.name);
                    setSubtitle(channel.name);
                    player.playUri(Uri.parse(channel.url));
                    // If the URL appears more than once, currentIndex becomes its first
                    // occurrence.
                    currentIndex = indexOfChannel(channel.url, channels);
                    notifyView.setVisibility(View.VISIBLE);
                    notifyView.setText("Đang tải kênh: " + channel.name);
                    gridView.setSelectedPosition(currentIndex);
                    // In this branch the grid stays open until the ad closes.
                    dialog.dismiss();

                }
            });
        } else {
            AdManager.showCount ++;
            setTitle(channel.name);
            setSubtitle(channel.name);
            player.playUri(Uri.parse(channel.url));
            currentIndex = indexOfChannel(channel.url, channels);
            notifyView.setVisibility(View.VISIBLE);
            notifyView.setText("Đang tải kênh: " + channel.name);
            gridView.setSelectedPosition(currentIndex);
            dialog.dismiss();
        }
    }


}
