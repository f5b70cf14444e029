package app.live.ui;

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
import d.n.s.c_2;
import d.n.s.f_2;
import d.n.s.h_2;
import d.n.x.b;
import d.n.x.g0;
import d.n.x.z0;

import app.card.ActionPresenter;
import app.model.ActionItem;
import app.player.StreamPlayer;
import app.tv.ads.AdManager;

import java.util.List;

/**
 * Playback controls over a list of matches. Next/previous actions, D-pad and media keys move
 * currentIndex and restart on the new match's first channel. Center or enter opens a grid dialog
 * for picking a match.
 */
public class MatchSelectorPresenter<T extends h_2> extends c_2<T> implements ActionPresenter.ClickListener {

    public List<ActionItem> matches;

    public z0.h_2 nextAction;
    public z0.i_2 previousAction;
    public z0.b infoAction;

    public StreamPlayer player;
    public TextView notifyView;
    public int currentIndex = 0;
    public HorizontalGridView gridView;
    public AlertDialog dialog = null;

    public MatchSelectorPresenter(Context context, int[] iArr, T t, List<ActionItem> matches, int currentMIndex) {
        super(context, iArr, t);
        this.nextAction = new z0.h_2(context);
        this.previousAction = new z0.i_2(context);
        this.infoAction = new z0.b(context);
        this.matches = matches;
        this.currentIndex = currentMIndex;
        // t must be a StreamPlayer and context an Activity containing R.id.tv_notify, or these
        // lines throw.
        this.player = (StreamPlayer) t;
        this.notifyView = ((Activity) context).findViewById(R.id.tv_notify);
        // Hides the loading notice once d() reports true.
        b(new f_2.a() {
            @Override
            public void a(f_2 transition) {
                if (transition.d()) {
                    Activity activity = (Activity) context;
                    activity.findViewById(R.id.tv_notify).setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void a(b action) {
        // Only the three custom actions are handled here. Every other action goes to t().
        if (action == infoAction || action == nextAction || action == previousAction) {
            if (action == nextAction) {
                i();
            } else if (action == previousAction) {
                p();
            } else if (action == infoAction) {
                player.showServerPicker(matches.get(currentIndex).channels);
            }
        } else {
            t(action, null);
        }
    }

    @Override
    public void i() {
        super.i();
        // At the last match nothing changes, which keeps currentIndex within 0..size-1.
        if (currentIndex < matches.size() - 1) {
            // An interstitial is due once showCount reaches lastShownTime + 2; for example,
            // lastShownTime 3 triggers at count 5. Otherwise the count goes up by one and the
            // switch is immediate.
            if (AdManager.showCount >= AdManager.lastShownTime + 2L) {
                AdManager.getInstance().showInterstitial(new AdManager.AdCloseCallback() {
                    @Override
                    public void onDismissed() {
                        // currentIndex moves only after the ad closes, so a press before then
                        // still sees the old index.
                        player.channels = matches.get(++currentIndex).channels;
                        // Each match needs at least one channel, because playback always starts at
                        // channel 0.
                        player.playChannel(matches.get(currentIndex).channels.get(0));
                        ActionItem item = matches.get(currentIndex);
                        s(item.homeTeam);
                        r(item.awayTeam);
                        // gridView exists only after the selector dialog has been built.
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
                player.channels = matches.get(++currentIndex).channels;
                player.playChannel(matches.get(currentIndex).channels.get(0));
                ActionItem item = matches.get(currentIndex);
                s(item.homeTeam);
                r(item.awayTeam);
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

    @Override
    public void k(d.n.x.c_2 actions) {
        // The row reads info, previous, then the parent's actions, then next.
        actions.g(infoAction);
        actions.g(previousAction);
        super.k(actions);
        actions.g(nextAction);
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Keys act on release only, so a held key does not step repeatedly.
        if(event.getAction() == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) { // previous
                p();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) { // next
                i();
                return true;
            }else if(keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER){
                // When this flag is set, enter/center gets the default handling instead of opening
                // the selector.
                if(((a0) d_4).b.C) return super.onKey(view, keyCode, event);
                // The dialog is built once and reused, so later presses only show it again.
                if(dialog == null) {
                    d.n.x.c_2 rowsAdapter;
                    g0 gridAdapter;

                    //pre show
                    rowsAdapter = new d.n.x.c_2(new ActionPresenter(c_4, R.style.MyGridCardTheme, this));
                    rowsAdapter.h(0, matches);
                    gridAdapter = new g0(rowsAdapter);

                    c.a.a.a.a.R0(gridAdapter, 3, false);

                    //dialog

                    gridView = new HorizontalGridView(c_4, null);
                    gridView.setNumRows(3);
                    gridView.setAdapter(gridAdapter);
                    gridView.setHorizontalSpacing(40);

                    // Preselects the playing match so the grid opens on it.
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
                }else{
                    dialog.show();
                }
                return true;
            }
            else if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT) { // next
                i();
                return true;
            }
            else if (keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS) { // previous
                p();
                return true;
            }
        }
        return super.onKey(view, keyCode, event);
    }

    @Override
    public void p() {
        super.p();
        // At the first match nothing changes.
        if (currentIndex > 0) {
            if (AdManager.showCount >= AdManager.lastShownTime + 2L) {
                AdManager.getInstance().showInterstitial(new AdManager.AdCloseCallback() {
                    @Override
                    public void onDismissed() {
                        player.channels = matches.get(--currentIndex).channels;
                        player.playChannel(matches.get(currentIndex).channels.get(0));
                        ActionItem item = matches.get(currentIndex);
                        s(item.homeTeam);
                        r(item.awayTeam);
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
                player.channels = matches.get(--currentIndex).channels;
                player.playChannel(matches.get(currentIndex).channels.get(0));
                ActionItem item = matches.get(currentIndex);
                s(item.homeTeam);
                r(item.awayTeam);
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
     * A match is identified by homeTeam + awayTeam, and the first equal key wins. With no match,
     * the result is matches.size(); for example, 4 items give 4.
     */
    public int indexOfMatch(String matchId, List<ActionItem> matches){
        int index = 0;
        for(ActionItem item : matches){
            if((item.homeTeam + item.awayTeam).equals(matchId)) break;
            index++;
        }
        return index;
    }

    public void playMatch(ActionItem match) {
        // Both branches reselect in gridView and dismiss dialog, so the selector dialog must
        // already exist.
        if (AdManager.showCount >= AdManager.lastShownTime + 2L) {
            AdManager.getInstance().showInterstitial(new AdManager.AdCloseCallback() {
                @Override
                public void onDismissed() {
                    s(match.homeTeam);
                    r(match.awayTeam);
                    player.channels = match.channels;
                    player.playChannel(player.channels.get(0));
                    //find position
                    currentIndex = indexOfMatch(match.homeTeam + match.awayTeam, matches);
                    //notify
                    notifyView.setVisibility(View.VISIBLE);
                    notifyView.setText("Đang tải: " + match.homeTeam + " vs " + match.awayTeam);
                    gridView.setSelectedPosition(currentIndex);
                    dialog.dismiss();
                }
            });
        } else {
            AdManager.showCount++;
            s(match.homeTeam);
            r(match.awayTeam);
            player.channels = match.channels;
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
