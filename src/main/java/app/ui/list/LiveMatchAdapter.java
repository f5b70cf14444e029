/*
 * Lists live matches in a RecyclerView, one row per LiveMatch showing home and away team names,
 * country, round, time, a note and both team logos. The holder finds the eight views once when a
 * row is inflated. Each bind copies the match's fields into them and starts two Glide loads with a
 * cross-fade. Taps go through LiveMatchClickListener, which hands the row position to the live
 * player activity stored as listener.
 */
package app.ui.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.LiveMatch;

import com.luunstudio.zone.appone.R;

import java.util.List;

public class LiveMatchAdapter extends RecyclerView.Adapter<LiveMatchAdapter.LiveMatchViewHolder> {
    public final List<LiveMatch> matches;
    public Context context;
    /**
     * Needs to be the live player activity, because the click listener casts it to that type
     * before calling selectChannel.
     */
    public OnLiveMatchClickListener listener;

    public interface OnLiveMatchClickListener {
    }

    public LiveMatchAdapter(Context context, List<LiveMatch> matchList, OnLiveMatchClickListener listener) {
        this.matches = matchList;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return matches.size();
    }

    @Override
    public void onBindViewHolder(LiveMatchViewHolder holder, final int i) {
        // Set before the fields are filled, and renewed on every bind so the position matches the
        // row's current match.
        holder.itemView.setOnClickListener(new LiveMatchClickListener(this, i));
        LiveMatch match = this.matches.get(i);
        holder.team1Name.setText(match.homeTeam);
        holder.team2Name.setText(match.awayTeam);
        holder.country.setText(match.country);
        holder.round.setText(match.round);
        holder.time.setText(match.time);
        holder.note.setText(match.note);
        // The two logos use separate requests so each ImageView has its own target; into() on a
        // recycled view drops its earlier load.
        com.bumptech.glide.RequestBuilder<Drawable> loadTeam1Logo = com.bumptech.glide.Glide.with(context).load(match.team1Logo);
        loadTeam1Logo.transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade());
        loadTeam1Logo.into(holder.team1Logo);

        com.bumptech.glide.RequestBuilder<Drawable> loadTeam2Logo = com.bumptech.glide.Glide.with(context).load(match.team2Logo);
        loadTeam2Logo.transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade());
        loadTeam2Logo.into(holder.team2Logo);
    }

    @Override
    public LiveMatchViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated against the parent without attaching, so the RecyclerView adds the row itself
        // while the parent's layout params still apply.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_live_phone, viewGroup, false);
        return new LiveMatchViewHolder(itemView);
    }

    public class LiveMatchViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        public TextView team1Name;
        public TextView team2Name;
        public TextView country;
        public TextView round;
        public TextView time;
        public TextView note;
        public ImageView team1Logo;
        public ImageView team2Logo;

        public LiveMatchViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            team1Name = itemView.findViewById(R.id.tv_team1_name);
            team2Name = itemView.findViewById(R.id.tv_team2_name);
            country = itemView.findViewById(R.id.tv_country);
            round = itemView.findViewById(R.id.tv_round);
            time = itemView.findViewById(R.id.tv_time);
            note = itemView.findViewById(R.id.tv_note);
            team1Logo = itemView.findViewById(R.id.iv_team1);
            team2Logo = itemView.findViewById(R.id.iv_team2);
        }
    }
}
