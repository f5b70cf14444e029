package app.card;

import android.view.View;

import app.live.ui.MatchPlaybackGlue;
import app.model.ActionItem;

public class ActionClickListener implements View.OnClickListener {

    public final ActionPresenter presenter;
    public final ActionItem match;

    public ActionClickListener(ActionPresenter presenter, ActionItem match) {
        this.presenter = presenter;
        this.match = match;
    }

    @Override
    public void onClick(View view) {
        ((MatchPlaybackGlue) this.presenter.listener).playMatch(this.match);
    }
}
