package app.card;

import android.view.View;

import com.luunstudio.zone.appone.R;

import androidx.leanback.widget.BaseCardView;

public class SelectedBackgroundFocusListener implements View.OnFocusChangeListener {

    public final ActionPresenter widget;
    public final BaseCardView card;

    public SelectedBackgroundFocusListener(ActionPresenter widget, BaseCardView card) {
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
