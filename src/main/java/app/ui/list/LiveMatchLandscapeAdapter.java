/*
 * Landscape version of the live match list, using the landscape row layout. Each LiveMatch row
 * shows home and away names, country, round, time, a note and two team logos. The holder caches
 * those eight views once per inflated row, and every bind rewrites all of them, so no text from an
 * earlier match survives recycling. A tap goes through LiveMatchLandscapeClickListener, which
 * casts the listener to the live player activity and passes the position to selectChannel.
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

public class LiveMatchLandscapeAdapter extends RecyclerView.Adapter<LiveMatchLandscapeAdapter.LiveMatchLandscapeViewHolder> {
    public final List<LiveMatch> matches;
    public Context context;
    /**
     * Must be the live player activity, or a tap fails on the cast in the click listener; the
     * interface itself declares no methods.
     */
    public OnLiveLandscapeMatchClickListener listener;

    public interface OnLiveLandscapeMatchClickListener {
    }

    /**
     * The given list is held directly, and getItemCount reads its size on each call.
     */
    public LiveMatchLandscapeAdapter(Context context, List<LiveMatch> matchList, OnLiveLandscapeMatchClickListener listener) {
        this.matches = matchList;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return matches.size();
    }

    @Override
    public void onBindViewHolder(LiveMatchLandscapeViewHolder liveMatchLandscapeViewHolder, final int i) {
        // A new click listener per bind fixes the position to the row's current index.
        liveMatchLandscapeViewHolder.itemView.setOnClickListener(new LiveMatchLandscapeClickListener(this, i));
        LiveMatch match = this.matches.get(i);
        liveMatchLandscapeViewHolder.team1Name.setText(match.homeTeam);
        liveMatchLandscapeViewHolder.team2Name.setText(match.awayTeam);
        liveMatchLandscapeViewHolder.country.setText(match.country);
        liveMatchLandscapeViewHolder.round.setText(match.round);
        liveMatchLandscapeViewHolder.time.setText(match.time);
        liveMatchLandscapeViewHolder.note.setText(match.note);
        // Each logo gets its own Glide request with a cross-fade; into() cancels whatever earlier
        // request targeted that ImageView.
        com.bumptech.glide.RequestBuilder<Drawable> loadTeam1Logo = com.bumptech.glide.Glide.with(context).load(match.team1Logo);
        loadTeam1Logo.transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade());
        loadTeam1Logo.into(liveMatchLandscapeViewHolder.team1Logo);
        com.bumptech.glide.RequestBuilder<Drawable> loadTeam2Logo = com.bumptech.glide.Glide.with(context).load(match.team2Logo);
        loadTeam2Logo.transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade());
        loadTeam2Logo.into(liveMatchLandscapeViewHolder.team2Logo);
    }
    @Override
    public LiveMatchLandscapeViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Passing the parent with attachToRoot false lets the row take the parent's layout params
        // while the RecyclerView decides when to add it.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_live_phone_lanscape, viewGroup, false);
        return new LiveMatchLandscapeViewHolder(itemView);

    }

    public class LiveMatchLandscapeViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        public TextView team1Name;
        public TextView team2Name;
        public TextView country;
        public TextView round;
        public TextView time;
        public TextView note;
        public ImageView team1Logo;
        public ImageView team2Logo;

        public LiveMatchLandscapeViewHolder(View itemView) {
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
