/*
 * Switches an ImageCardView's background to selected_background when it gains focus and back to
 * white when it loses focus.
 */
package app.card;

import android.view.View;

import com.luunstudio.zone.appone.R;

import androidx.leanback.widget.ImageCardView;

public class MediaFocusListener implements View.OnFocusChangeListener {

    public final ImageCardPresenter presenter;
    public final ImageCardView card;

    public MediaFocusListener(ImageCardPresenter presenter, ImageCardView card) {
        this.presenter = presenter;
        this.card = card;
    }

    /**
     * Both colors are read through the presenter's context on each focus change.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            this.card.setBackgroundColor(presenter.context.getResources().getColor(R.color.selected_background));
        } else {
            card.setBackgroundColor(presenter.context.getResources().getColor(R.color.white));
        }
    }
}
