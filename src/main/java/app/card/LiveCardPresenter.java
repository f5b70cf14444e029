package app.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.luunstudio.zone.appone.R;

import app.model.ActionItem;

import d.n.x.d_2;
import d.n.x.e1;

/**
 * Presenter for live match cards with two teams. It casts itself to ActionPresenter, so that must
 * be the concrete class.
 */
public abstract class LiveCardPresenter<T extends d_2> extends e1 {
    public final Context context;

    public LiveCardPresenter(Context context) {
        this.context = context;
    }

    @Override
    final public void c(a viewHolder, Object item) {
        ActionItem card = (ActionItem) item;
        T cardView = (T) viewHolder.c_4;
        ActionPresenter presenter = (ActionPresenter) this;
        // Each bind attaches a new listener that holds this item, so a recycled view clicks
        // through to its current item.
        cardView.setOnClickListener(
                new ActionClickListener
                        (presenter, card));

        // This holds the last item bound, which need not be the focused or clicked one.
        presenter.item = card;

        ImageView team1_image_view = (ImageView) cardView.findViewById(R.id.iv_team1);
        // Each team logo gets its own request and options object, both built with the value 23.
        e.c.a.h_2<Bitmap> requestBuilder = e.c.a.b.d(context).i();
        requestBuilder.y(card.team1Logo);
        e.c.a.m.v.c.x roundedCorners = new e.c.a.m.v.c.x(23);
        e.c.a.q.e_2 options = (e.c.a.q.e_2) new e.c.a.q.e_2().q(roundedCorners, true);
        requestBuilder.a(options).x(team1_image_view);
        ImageView team2_image_view = (ImageView) cardView.findViewById(R.id.iv_team2);
        requestBuilder = e.c.a.b.d(context).i();
        requestBuilder.y(card.team2Logo);
        roundedCorners = new e.c.a.m.v.c.x(23);
        options = (e.c.a.q.e_2) new e.c.a.q.e_2().q(roundedCorners, true);
        requestBuilder.a(options).x(team2_image_view);

        // A null text field shows as empty text.
        TextView team1_text = cardView.findViewById(R.id.tv_team1_name);
        team1_text.setText(card.team1Name);
        TextView team2_text = cardView.findViewById(R.id.tv_team2_name);
        team2_text.setText(card.team2Name);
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
    final public void e(a arg0) {
        d_2 card = (d_2) arg0.c_4;
    }

    @Override
    final public a d(ViewGroup parent) {
        ActionPresenter presenter = (ActionPresenter) this;
        d_2 cardView = new d_2(presenter.context, null, R.style.SideInfoCardStyle);
        cardView.setFocusable(true);
        cardView.addView(LayoutInflater.from(presenter.context).inflate(R.layout.item_live, null));
        cardView.setOnFocusChangeListener(new ActionFocusListener(presenter, cardView));
        // Cards start with a white background. ActionFocusListener is attached for focus changes.
        cardView.setBackgroundColor(presenter.context.getResources().getColor(R.color.white));
        return new a(cardView);
    }
}
