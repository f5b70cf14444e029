package app.card;

import android.view.View;

import com.luunstudio.zone.appone.R;

import d.n.x.a0;

public class CardFocusListener2 implements View.OnFocusChangeListener {

    public final ImageCardPresenter presenter;
    public final a0 card;

    public CardFocusListener2(ImageCardPresenter presenter, a0 card) {
        this.presenter = presenter;
        this.card = card;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            this.card.setBackgroundColor(presenter.context.getResources().getColor(R.color.selected_background));
        } else {
            card.setBackgroundColor(presenter.context.getResources().getColor(R.color.white));
        }
    }
}
