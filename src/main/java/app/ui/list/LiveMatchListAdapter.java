/*
 * Adapts the live match list to an AdapterView such as a ListView, without RecyclerView. getView
 * inflates a row only when no recycled view is offered, finds its eight views once and stores them
 * in a holder as the view's tag. Later calls take the holder back from the tag and refill the same
 * fields as the RecyclerView adapters, loading both logos through Glide. No click handling is
 * installed here.
 */
package app.ui.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.luunstudio.zone.appone.R;

import app.model.LiveMatch;

import java.util.List;

public class LiveMatchListAdapter extends BaseAdapter {
    public Context context;
    public List<LiveMatch> matches;

    public LiveMatchListAdapter(Context context, List<LiveMatch> matches) {
        this.matches = matches;
        this.context = context;
    }

    @Override
    public int getCount() { return matches.size(); }

    @Override
    public Object getItem(int position) {
        return this.matches.get(position);
    }

    /**
     * Uses the position as the id, so ids change when items are inserted or removed.
     */
    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LiveMatchListAdapter.LiveMatchListViewHolder liveMatchListViewHolder;
        // A null convertView means no row is available to reuse, so a new one is built and its
        // views are looked up once.
        if (convertView == null) {
            liveMatchListViewHolder = new LiveMatchListAdapter.LiveMatchListViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_live_phone, null);
            liveMatchListViewHolder.team1Name = convertView.findViewById(R.id.tv_team1_name);
            liveMatchListViewHolder.team2Name = convertView.findViewById(R.id.tv_team2_name);
            liveMatchListViewHolder.country = convertView.findViewById(R.id.tv_country);
            liveMatchListViewHolder.round = convertView.findViewById(R.id.tv_round);
            liveMatchListViewHolder.time = convertView.findViewById(R.id.tv_time);
            liveMatchListViewHolder.note = convertView.findViewById(R.id.tv_note);
            liveMatchListViewHolder.team1Logo = convertView.findViewById(R.id.iv_team1);
            liveMatchListViewHolder.team2Logo = convertView.findViewById(R.id.iv_team2);
            // The tag lets the else branch recover these views without further findViewById calls.
            convertView.setTag(liveMatchListViewHolder);
        } else {
            // A recycled row carries the holder set above, since each row this adapter creates
            // gets one.
            liveMatchListViewHolder = (LiveMatchListAdapter.LiveMatchListViewHolder)convertView.getTag();
        }

        LiveMatch match = this.matches.get(position);
        liveMatchListViewHolder.team1Name.setText(match.homeTeam);
        liveMatchListViewHolder.team2Name.setText(match.awayTeam);
        liveMatchListViewHolder.country.setText(match.country);
        liveMatchListViewHolder.round.setText(match.round);
        liveMatchListViewHolder.time.setText(match.time);
        liveMatchListViewHolder.note.setText(match.note);
        com.bumptech.glide.RequestBuilder<Drawable> loadTeam1Logo = com.bumptech.glide.Glide.with(context).load(match.team1Logo);
        loadTeam1Logo.transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade());
        // into() drops any load still pending for this reused ImageView, so a logo from the row's
        // previous match is not shown.
        loadTeam1Logo.into(liveMatchListViewHolder.team1Logo);
        com.bumptech.glide.RequestBuilder<Drawable> loadTeam2Logo = com.bumptech.glide.Glide.with(context).load(match.team2Logo);
        loadTeam2Logo.transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade());
        loadTeam2Logo.into(liveMatchListViewHolder.team2Logo);
        return convertView;
    }

    /**
     * Plain holder kept in each row's tag; its fields are set once when the row is inflated.
     */
    public class LiveMatchListViewHolder {
        public TextView team1Name;
        public TextView team2Name;
        public TextView country;
        public TextView round;
        public TextView time;
        public TextView note;
        public ImageView team1Logo;
        public ImageView team2Logo;
    }
}
