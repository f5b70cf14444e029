package app.card;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;

import app.live.ui.MatchPlaybackGlue;
import app.model.ActionItem;
import androidx.leanback.widget.BaseCardView;

public class ActionPresenter extends LiveCardPresenter<BaseCardView> implements View.OnClickListener {

    public ActionItem data;
    public ClickListener listener;

    public interface ClickListener {}

    public ActionPresenter(Context context, int themeResId) {
        super(new ContextThemeWrapper(context, themeResId));
    }

    public ActionPresenter(Context context, int themeResId, ClickListener listener) {
        super(new ContextThemeWrapper(context, themeResId));
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        ((MatchPlaybackGlue) listener).playMatch(data);
    }
}
