package app.card;

import android.view.View;

import app.live.ui.MatchPlaybackGlue;
import app.model.ActionItem;

public class ActionClickListener implements View.OnClickListener {

    public final ActionPresenter widget;
    public final ActionItem data;

    public ActionClickListener(ActionPresenter widget, ActionItem data) {
        this.widget = widget;
        this.data = data;
    }

    @Override
    public void onClick(View view) {
        ((MatchPlaybackGlue) this.widget.listener).playMatch(this.data);
    }
}
