/*
 * Builds white live-match cards from the item_live layout and fills them from a LiveMatch: both
 * team logos through Glide with rounded corners, then team names, country, round, time and note.
 * Each bind also installs a MatchClickListener for that match and stores the match in the
 * presenter's data field. Card creation attaches a SelectedBackgroundFocusListener.
 */
package app.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.luunstudio.zone.appone.R;

import app.model.LiveMatch;

import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Presenter for live match cards with two teams. It casts itself to MatchCardPresenter, so that must
 * be the concrete class.
 */
public abstract class LiveCardPresenter<T extends BaseCardView> extends Presenter {
    public final Context context;

    public LiveCardPresenter(Context context) {
        this.context = context;
    }

    @Override
    final public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        LiveMatch card = (LiveMatch) item;
        T cardView = (T) viewHolder.view;
        MatchCardPresenter presenter = (MatchCardPresenter) this;
        // A new listener on each bind replaces the one a recycled card held, so clicks act on the
        // match now shown.
        cardView.setOnClickListener(
                new MatchClickListener
                        (presenter, card));

        // data is overwritten on every bind, so it holds the most recently bound match.
        presenter.data = card;

        ImageView team1_image_view = cardView.findViewById(R.id.iv_team1);
        RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap();
        requestBuilder.load(card.team1Logo);
        // RoundedCorners takes its radius in pixels, giving 23 px on every corner of the logo.
        RoundedCorners roundedCorners = new RoundedCorners(23);
        RequestOptions options = new RequestOptions().transform(roundedCorners);
        requestBuilder.apply(options).into(team1_image_view);
        ImageView team2_image_view = cardView.findViewById(R.id.iv_team2);
        // A fresh builder keeps the second logo's request separate from the first.
        requestBuilder = Glide.with(context).asBitmap();
        requestBuilder.load(card.team2Logo);
        roundedCorners = new RoundedCorners(23);
        options = new RequestOptions().transform(roundedCorners);
        // Each into() cancels any earlier request on that ImageView, so a recycled card shows only
        // this match's logos.
        requestBuilder.apply(options).into(team2_image_view);

        // The text views are looked up again on every bind rather than cached in the holder.
        TextView team1_text = cardView.findViewById(R.id.tv_team1_name);
        team1_text.setText(card.homeTeam);
        TextView team2_text = cardView.findViewById(R.id.tv_team2_name);
        team2_text.setText(card.awayTeam);
        TextView tv_country = cardView.findViewById(R.id.tv_country);
        tv_country.setText(card.country);
        TextView tv_round = cardView.findViewById(R.id.tv_round);
        tv_round.setText(card.round);

        TextView tv_time = cardView.findViewById(R.id.tv_time);
        tv_time.setText(card.time);
        TextView tv_note = cardView.findViewById(R.id.tv_note);
        tv_note.setText(card.note);
    }

    @Override
    final public void onUnbindViewHolder(ViewHolder viewHolder) {
    }

    @Override
    final public ViewHolder onCreateViewHolder(ViewGroup parent) {
        MatchCardPresenter presenter = (MatchCardPresenter) this;
        // The card uses SideInfoCardStyle and is made focusable so it can receive the focus
        // changes handled by its listener.
        BaseCardView cardView = new BaseCardView(presenter.context, null, R.style.SideInfoCardStyle);
        cardView.setFocusable(true);
        cardView.addView(LayoutInflater.from(presenter.context).inflate(R.layout.item_live, null));
        cardView.setOnFocusChangeListener(new SelectedBackgroundFocusListener(presenter, cardView));
        cardView.setBackgroundColor(presenter.context.getResources().getColor(R.color.white));
        return new ViewHolder(cardView);
    }
}
