package app.iptv.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.leanback.widget.HorizontalGridView;

import com.luunstudio.zone.appone.R;

import d.n.q.a0;
import d.n.s.c_2;
import d.n.s.f_2;
import d.n.x.b;
import d.n.x.g0;
import d.n.x.z0;

import app.card.ItemCardPresenter;
import app.model.Channel2;
import app.model.StreamSource;
import app.player.StreamPlayer;
import app.tv.ads.AdManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds channel list, previous and next actions to the playback controls; currentIndex is the
 * position of the playing channel in channels.
 */
public class PlaybackFragment<T extends d.n.s.h_2> extends c_2<T> implements ItemCardPresenter.ClickListener {

    public HorizontalGridView gridView;
    public List<Channel2> channels;
    public int currentIndex = 0;
    public z0.h_2 nextAction;
    public z0.i_2 previousAction;
    public z0.b channelListAction;
    public TextView notifyView;
    public AlertDialog dialog = null;

    public StreamPlayer player;

    public PlaybackFragment(Context context, int[] audioSelector, T player, List<Channel2> channels, int currentIndex) {
        super(context, audioSelector, player);
        nextAction = new z0.h_2(context);
        previousAction = new z0.i_2(context);
        channelListAction = new z0.b(context);
        this.channels = channels;
        this.currentIndex = currentIndex;
        this.player = (StreamPlayer)player;
        // tv_notify must exist in the host activity's layout; it shows the loading message for the
        // current channel.
        this.notifyView = ((Activity)context).findViewById(R.id.tv_notify);

        this.b(new f_2.a() {
            @Override
            public void a(f_2 glue) {
                if(glue.d()){
                    ((Activity)context).findViewById(R.id.tv_notify).setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public void a(b action) {
        // Only the three actions added in k() are handled here; every other action is passed to
        // t().
        boolean isOwnAction = action == channelListAction || action == nextAction || action == previousAction ? true : false;

        if (isOwnAction) {
            if(action == nextAction){
                i();
            }
            else if (action == previousAction){
                p();
            }
            else if(action == channelListAction){
                // The channel list action restarts the current channel with its URL as the only
                // source.
                StreamSource streamSource = new StreamSource(channels.get(currentIndex).url, 1);
                ArrayList<StreamSource> streamSources = new ArrayList<>();
                streamSources.add(streamSource);


                player.setSources(streamSources);
            }

        } else {
            t(action, null);
        }
    }

    @Override
    public void i() {
        super.i();
        // Moves forward only while a next channel exists; at the last channel only super.i() runs.
        if (currentIndex < channels.size() - 1) {
            // past the counter threshold, switch only from the AdManager callback
            if (AdManager.showCount >= (AdManager.lastShownTime + 2)){
                AdManager.getInstance().showInterstitial(new AdManager.AdCloseCallback() {
                    @Override
                    public void onDismissed() {
                        // On the ad path the index advances only after the ad is dismissed, so the
                        // switch waits for it.
                        currentIndex ++;
                        player.playUri(Uri.parse(channels.get(currentIndex).url));
                        Channel2 channel = channels.get(currentIndex);
                        s(channel.name);
                        r(channel.name);
                        // gridView exists only after the grid dialog has been built, hence the
                        // dialog check.
                        if (dialog != null) {
                            gridView.setSelectedPosition(currentIndex);
                        }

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
                Channel2 channel = channels.get(currentIndex);
                s(channel.name);
                r(channel.name);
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
    public void k(d.n.x.c_2 adapter) {
        // This call order fixes the control row: channel list, previous, the base actions, then
        // next last.
        adapter.g(channelListAction);
        adapter.g(previousAction);
        super.k(adapter);
        adapter.g(nextAction);
    }

    // D-pad up/down and media previous/next switch channels; center/enter opens the channel grid
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only key release is handled, so a held key does not trigger repeated channel switches.
        if ( event.getAction() == KeyEvent.ACTION_UP ) {

            switch (keyCode) {
                case 19:
                    p();
                    return true;
                case 20:
                    i();
                    return true;
                case 23:
                case 66:
                    // Center or enter opens the grid only while this flag is false; otherwise the
                    // key goes on to super.onKey.
                    if (!((a0)d_4).b.C) {
                        // The grid dialog is built on the first press and reused afterwards;
                        // gridView is assigned only here.
                        if (dialog == null) {
                            d.n.x.c_2 rowsAdapter = new d.n.x.c_2(new ItemCardPresenter(c_4, R.style.SingleLineCardTheme, this));

                            rowsAdapter.h(0, channels);
                            g0 gridPresenter = new g0(rowsAdapter);
                            c.a.a.a.a.R0(gridPresenter, 3, false);

                            HorizontalGridView mGridView = new HorizontalGridView(c_4, null);
                            gridView = mGridView;
                            // Three rows, matching the row count given to the grid presenter
                            // above.
                            mGridView.setNumRows(3);
                            mGridView.setAdapter(gridPresenter);
                            mGridView.setHorizontalSpacing(40);
                            mGridView.setSelectedPosition(currentIndex);

                            AlertDialog.Builder builder = new AlertDialog.Builder(c_4, R.style.Theme_AppCompat_Light);
                            builder.setView(mGridView);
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
                case 87:
                    i();
                    return true;
                case 88:
                    p();
                    return true;
            }

        }
        return super.onKey(view, keyCode, event);
    }

    @Override
    public void p() {
        super.p();
        // Moves back only when not on the first channel; at index 0 only super.p() runs.
        if (currentIndex > 0) {
            // past the counter threshold, switch only from the AdManager callback
            if (AdManager.showCount >= (AdManager.lastShownTime + 2)){
                AdManager.getInstance().showInterstitial(new AdManager.AdCloseCallback() {
                    @Override
                    public void onDismissed() {
                        currentIndex --;
                        player.playUri(Uri.parse(channels.get(currentIndex).url));
                        Channel2 channel = channels.get(currentIndex);
                        s(channel.name);
                        r(channel.name);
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
                Channel2 channel = channels.get(currentIndex);
                s(channel.name);
                r(channel.name);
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
     * Returns the position of the first channel with this URL, or channels.size() when none
     * matches (0 for an empty list).
     */
    public int indexOfChannel(String url, List<Channel2> channels) {
        int index = 0;
        for (Channel2 ch : channels) {
            if (ch.url.equals(url)) {
                return index;
            }
            index++;
        }
        return index;
    }

    /**
     * Called from the channel grid, so gridView and dialog must already exist; the ad threshold is
     * the same as in i() and p().
     */
    public void playChannel(Channel2 channel) {
        if (AdManager.showCount >= (AdManager.lastShownTime + 2)){
            AdManager.getInstance().showInterstitial(new AdManager.AdCloseCallback() {
                @Override
                public void onDismissed() {
                    s(channel.name);
                    r(channel.name);
                    player.playUri(Uri.parse(channel.url));
                    currentIndex = indexOfChannel(channel.url, channels);
                    notifyView.setVisibility(View.VISIBLE);
                    notifyView.setText("Đang tải kênh: " + channel.name);
                    // On the ad path the grid selection and dialog are updated only after the ad
                    // is dismissed.
                    gridView.setSelectedPosition(currentIndex);
                    dialog.dismiss();

                }
            });
        } else {
            AdManager.showCount ++;
            s(channel.name);
            r(channel.name);
            player.playUri(Uri.parse(channel.url));
            currentIndex = indexOfChannel(channel.url, channels);
            notifyView.setVisibility(View.VISIBLE);
            notifyView.setText("Đang tải kênh: " + channel.name);
            gridView.setSelectedPosition(currentIndex);
            dialog.dismiss();
        }
    }


}
