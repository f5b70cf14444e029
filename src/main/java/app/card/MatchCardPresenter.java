/*
 * Presents LiveMatch cards through a context themed with themeResId, and on click hands the stored
 * match to the listener, which must be a MatchPlaybackGlue or the cast throws.
 */
package app.card;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;

import app.live.ui.MatchPlaybackGlue;
import app.model.LiveMatch;
import androidx.leanback.widget.BaseCardView;

public class MatchCardPresenter extends LiveCardPresenter<BaseCardView> implements View.OnClickListener {

    public LiveMatch data;
    public ClickListener listener;

    /**
     * Declares no methods; MatchPlaybackGlue implements it and passes itself in, which is how a
     * click reaches the glue.
     */
    public interface ClickListener {}

    public MatchCardPresenter(Context context, int themeResId) {
        super(new ContextThemeWrapper(context, themeResId));
    }

    public MatchCardPresenter(Context context, int themeResId, ClickListener listener) {
        super(new ContextThemeWrapper(context, themeResId));
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        ((MatchPlaybackGlue) listener).playMatch(data);
    }
}
