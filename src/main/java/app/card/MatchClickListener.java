/*
 * Keeps one match with its presenter, so a click plays that match through the presenter's
 * listener, which must be a MatchPlaybackGlue.
 */
package app.card;

import android.view.View;

import app.live.ui.MatchPlaybackGlue;
import app.model.LiveMatch;

public class MatchClickListener implements View.OnClickListener {

    public final MatchCardPresenter presenter;
    public final LiveMatch match;

    public MatchClickListener(MatchCardPresenter presenter, LiveMatch match) {
        this.presenter = presenter;
        this.match = match;
    }

    @Override
    public void onClick(View view) {
        ((MatchPlaybackGlue) this.presenter.listener).playMatch(this.match);
    }
}
