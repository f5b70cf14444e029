/*
 * Focus listener for match cards. It paints the card in the selected-background colour while the
 * card has focus and in white otherwise, reading both colours through the presenter's context.
 */
package app.card;

import android.view.View;

import com.luunstudio.zone.appone.R;

import androidx.leanback.widget.BaseCardView;

public class SelectedBackgroundFocusListener implements View.OnFocusChangeListener {

    public final MatchCardPresenter presenter;
    public final BaseCardView card;

    public SelectedBackgroundFocusListener(MatchCardPresenter presenter, BaseCardView card) {
        this.presenter = presenter;
        this.card = card;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            this.card.setBackgroundColor(this.presenter.context.getResources().getColor(R.color.selected_background));
        } else {
            this.card.setBackgroundColor(this.presenter.context.getResources().getColor(R.color.white));
        }
    }
}
