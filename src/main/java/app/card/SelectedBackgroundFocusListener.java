package app.card;

import android.view.View;

import com.luunstudio.zone.appone.R;

import d.n.x.d_2;

public class SelectedBackgroundFocusListener implements View.OnFocusChangeListener {

    public final ActionPresenter widget;
    public final d_2 card;

    public SelectedBackgroundFocusListener(ActionPresenter widget, d_2 card) {
        this.widget = widget;
        this.card = card;
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        if (b) {
            this.card.setBackgroundColor(this.widget.context.getResources().getColor(R.color.selected_background));
        } else {
            this.card.setBackgroundColor(this.widget.context.getResources().getColor(R.color.white));
        }
    }
}
