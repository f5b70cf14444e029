/*
 * Plays a list of live matches through a leanback banner control glue, switching streams on the
 * shared StreamPlayer when the user steps forward or back, or picks a match from a grid dialog.
 * next(), previous() and playMatch() all take the same path. Each checks the static AdManager
 * counter, then either shows an interstitial and switches inside its dismiss callback, or bumps
 * the counter and switches at once. A switch replaces player.channels, resets channelIndex, plays
 * the first stream, updates title and subtitle, shows the loading notice again and moves the grid
 * selection. currentIndex is the shared position in matches that all three methods keep up to
 * date.
 */
package app.live.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.FocusHighlightHelper;
import androidx.leanback.widget.HorizontalGridView;

import com.luunstudio.zone.appone.R;

import androidx.leanback.media.PlaybackBannerControlGlue;
import androidx.leanback.media.PlaybackGlue;
import androidx.leanback.media.PlayerAdapter;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.PlaybackControlsRow;

import app.card.MatchCardPresenter;
import app.model.LiveMatch;
import app.player.StreamPlayer;
import app.tv.ads.AdManager;

import java.util.List;

public class MatchPlaybackGlue<T extends PlayerAdapter> extends PlaybackBannerControlGlue<T> implements MatchCardPresenter.ClickListener {

    /**
     * Matches shown in the grid and stepped through by next() and previous(); currentIndex indexes
     * into this list.
     */
    public List<LiveMatch> matches;

    public PlaybackControlsRow.SkipNextAction nextAction;
    public PlaybackControlsRow.SkipPreviousAction previousAction;
    public PlaybackControlsRow.MoreActions infoAction;

    public StreamPlayer player;
    public TextView notifyView;
    /**
     * Position of the playing match in matches. next() only moves it while it is below size - 1
     * and previous() only while it is above 0, while playMatch() sets it from indexOfMatch.
     */
    public int currentIndex = 0;
    /**
     * Both stay null until the first Enter press with the controls overlay hidden; dialog != null
     * is then used as the sign that gridView exists too.
     */
    public HorizontalGridView gridView;
    public AlertDialog dialog = null;

    public MatchPlaybackGlue(Context context, int[] seekSpeeds, T player, List<LiveMatch> matches, int currentIndex) {
        super(context, seekSpeeds, player);
        this.nextAction = new PlaybackControlsRow.SkipNextAction(context);
        this.previousAction = new PlaybackControlsRow.SkipPreviousAction(context);
        this.infoAction = new PlaybackControlsRow.MoreActions(context);
        this.matches = matches;
        this.currentIndex = currentIndex;
        // player must be a StreamPlayer and context an Activity containing R.id.tv_notify, or these
        // lines throw.
        this.player = (StreamPlayer) player;
        this.notifyView = ((Activity) context).findViewById(R.id.tv_notify);
        // Hides the loading notice once isPrepared() reports true.
        addPlayerCallback(new PlaybackGlue.PlayerCallback() {
            @Override
            public void onPreparedStateChanged(PlaybackGlue glue) {
                if (glue.isPrepared()) {
                    Activity activity = (Activity) context;
                    activity.findViewById(R.id.tv_notify).setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onActionClicked(Action action) {
        // Only the three custom actions are handled here. Every other action goes to super.onActionClicked.
        if (action == infoAction || action == nextAction || action == previousAction) {
            if (action == nextAction) {
                next();
            } else if (action == previousAction) {
                previous();
            } else if (action == infoAction) {
                // The info action opens the server picker over the streams of the match at
                // currentIndex.
                player.showServerPicker(matches.get(currentIndex).streams);
            }
        } else {
            super.onActionClicked(action);
        }
    }

    @Override
    public void next() {
        // super.next() always runs first, and a switch follows only below the last entry; with 5
        // matches and currentIndex 4 nothing else happens.
        super.next();
        if (currentIndex < matches.size() - 1) {
            // An interstitial is due once showCount reaches adInterval + 2; for example,
            // adInterval 3 triggers at count 5. Otherwise the count goes up by one and the
            // switch is immediate.
            if (AdManager.showCount >= AdManager.adInterval + 2L) {
                AdManager.getInstance().showInterstitial(new AdManager.AdCloseCallback() {
                    @Override
                    public void onDismissed() {
                        // In the ad path the index is incremented only when the interstitial is
                        // dismissed, not when next() is called; the bounds check above was made at
                        // call time.
                        player.channels = matches.get(++currentIndex).streams;
                        player.playChannel(matches.get(currentIndex).streams.get(0));
                        LiveMatch item = matches.get(currentIndex);
                        setTitle(item.homeTeam);
                        setSubtitle(item.awayTeam);
                        if (dialog != null) {
                            gridView.setSelectedPosition(currentIndex);
                        }
                        //notify
                        player.channelIndex = 0;
                        notifyView.setVisibility(View.VISIBLE);
                        notifyView.setText("Đang tải: " + item.homeTeam + " vs " + item.awayTeam);
                    }
                });
            } else {
                // The counter goes up on each switch made without an ad.
                AdManager.showCount++;
                player.channels = matches.get(++currentIndex).streams;
                player.playChannel(matches.get(currentIndex).streams.get(0));
                LiveMatch item = matches.get(currentIndex);
                setTitle(item.homeTeam);
                setSubtitle(item.awayTeam);
                if (dialog != null) {
                    gridView.setSelectedPosition(currentIndex);
                }
                //notify
                player.channelIndex = 0;
                notifyView.setVisibility(View.VISIBLE);
                notifyView.setText("Đang tải: " + item.homeTeam + " vs " + item.awayTeam);
            }
        }
    }

    /**
     * The bar reads info, previous, then whatever the superclass adds, then next, because next is
     * appended after the super call.
     */
    @Override
    public void onCreatePrimaryActions(ArrayObjectAdapter actions) {
        actions.add(infoAction);
        actions.add(previousAction);
        super.onCreatePrimaryActions(actions);
        actions.add(nextAction);
    }

    /**
     * Only ACTION_UP events are handled here: D-pad up and media previous step back, D-pad down
     * and media next step forward, and Enter or centre opens the match grid. Every other event,
     * including the ACTION_DOWN of these keys, goes to super.onKey.
     */
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if(event.getAction() == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) { // previous
                previous();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) { // next
                next();
                return true;
            }else if(keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER){
                // While the controls overlay is visible, Enter goes to the focused control instead
                // of opening the grid.
                if(getHost().isControlsOverlayVisible()) return super.onKey(view, keyCode, event);
                if(dialog == null) {
                    ArrayObjectAdapter rowsAdapter;
                    ItemBridgeAdapter gridAdapter;

                    //pre show
                    rowsAdapter = new ArrayObjectAdapter(new MatchCardPresenter(getContext(), R.style.MyGridCardTheme, this));
                    rowsAdapter.addAll(0, matches);
                    gridAdapter = new ItemBridgeAdapter(rowsAdapter);

                    FocusHighlightHelper.setupBrowseItemFocusHighlight(gridAdapter, FocusHighlight.ZOOM_FACTOR_LARGE, false);

                    //dialog

                    gridView = new HorizontalGridView(getContext(), null);
                    // Three rows laid out horizontally, 40 pixels apart, with the playing match
                    // preselected below.
                    gridView.setNumRows(3);
                    gridView.setAdapter(gridAdapter);
                    gridView.setHorizontalSpacing(40);

                    gridView.setSelectedPosition(currentIndex);

                    // The dialog's window is styled and set to full screen before the first
                    // show().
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
                }else{
                    // Later presses show the same dialog again; the switch methods update its grid
                    // selection while it exists.
                    dialog.show();
                }
                return true;
            }
            else if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT) { // next
                next();
                return true;
            }
            else if (keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS) { // previous
                previous();
                return true;
            }
        }
        return super.onKey(view, keyCode, event);
    }

    @Override
    public void previous() {
        // Mirrors next(): super.previous() runs first, and a switch follows only when currentIndex
        // is above 0, so the first match is a lower stop.
        super.previous();
        if (currentIndex > 0) {
            if (AdManager.showCount >= AdManager.adInterval + 2L) {
                AdManager.getInstance().showInterstitial(new AdManager.AdCloseCallback() {
                    @Override
                    public void onDismissed() {
                        // As in next(), the decrement happens only when the ad is dismissed.
                        player.channels = matches.get(--currentIndex).streams;
                        player.playChannel(matches.get(currentIndex).streams.get(0));
                        LiveMatch item = matches.get(currentIndex);
                        setTitle(item.homeTeam);
                        setSubtitle(item.awayTeam);
                        if (dialog != null) {
                            gridView.setSelectedPosition(currentIndex);
                        }
                        //notify
                        player.channelIndex = 0;
                        notifyView.setVisibility(View.VISIBLE);
                        notifyView.setText("Đang tải: " + item.homeTeam + " vs " + item.awayTeam);
                    }
                });
            } else {
                AdManager.showCount++;
                player.channels = matches.get(--currentIndex).streams;
                player.playChannel(matches.get(currentIndex).streams.get(0));
                LiveMatch item = matches.get(currentIndex);
                setTitle(item.homeTeam);
                setSubtitle(item.awayTeam);
                if (dialog != null) {
                    gridView.setSelectedPosition(currentIndex);
                }
                //notify
                player.channelIndex = 0;
                notifyView.setVisibility(View.VISIBLE);
                notifyView.setText("Đang tải: " + item.homeTeam + " vs " + item.awayTeam);
            }
        }
    }
    /**
     * Linear scan for the first match whose homeTeam + awayTeam concatenation equals matchId. It
     * returns matches.size() when none matches, and "AB"+"C" and "A"+"BC" both give the key "ABC",
     * so the earlier entry wins.
     */
    public int indexOfMatch(String matchId, List<LiveMatch> matches){
        int index = 0;
        for(LiveMatch item : matches){
            if((item.homeTeam + item.awayTeam).equals(matchId)) break;
            index++;
        }
        return index;
    }

    /**
     * Switches to a match chosen in the grid, with no bounds check. It calls gridView and dialog
     * directly, so it needs the dialog to have been built by onKey. The streams come from the
     * match object itself, and currentIndex is then recomputed from its team key.
     */
    public void playMatch(LiveMatch match) {
        if (AdManager.showCount >= AdManager.adInterval + 2L) {
            AdManager.getInstance().showInterstitial(new AdManager.AdCloseCallback() {
                @Override
                public void onDismissed() {
                    setTitle(match.homeTeam);
                    setSubtitle(match.awayTeam);
                    player.channels = match.streams;
                    player.channelIndex = 0;
                    player.playChannel(player.channels.get(0));
                    //find position
                    currentIndex = indexOfMatch(match.homeTeam + match.awayTeam, matches);
                    //notify
                    notifyView.setVisibility(View.VISIBLE);
                    notifyView.setText("Đang tải: " + match.homeTeam + " vs " + match.awayTeam);
                    gridView.setSelectedPosition(currentIndex);
                    // The dialog closes only after the new stream has started and the selection
                    // has moved.
                    dialog.dismiss();
                }
            });
        } else {
            AdManager.showCount++;
            setTitle(match.homeTeam);
            setSubtitle(match.awayTeam);
            player.channels = match.streams;
            player.channelIndex = 0;
            player.playChannel(player.channels.get(0));
            //find position
            currentIndex = indexOfMatch(match.homeTeam + match.awayTeam, matches);
            //notify
            notifyView.setVisibility(View.VISIBLE);
            notifyView.setText("Đang tải: " + match.homeTeam + " vs " + match.awayTeam);
            gridView.setSelectedPosition(currentIndex);
            dialog.dismiss();
        }
    }

}
