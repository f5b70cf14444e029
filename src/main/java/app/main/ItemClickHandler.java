/*
 * Routes leanback item clicks through an ad gate built on AdManager's shared static counter: below
 * the interval a click is counted and handled at once, and otherwise it is wrapped in a
 * ClickAction and handled only after the interstitial is dismissed.
 */
package app.main;

import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import app.tv.ads.AdManager;

public class ItemClickHandler implements OnItemViewClickedListener {
    public final MainFragment fragment;

    public ItemClickHandler(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object payload, RowPresenter.ViewHolder rowViewHolder, Row row) {
        // Once the click count reaches the limit, show an interstitial and handle the click after it closes
        if (AdManager.showCount >= AdManager.adInterval) {
            AdManager.getInstance().showInterstitial(new ClickAction(this, row, payload));
            return;
        }
        // With adInterval 3, clicks seen at counts 0, 1 and 2 run directly and raise the count to
        // 3, so the fourth goes to the interstitial; this class never lowers the count.
        AdManager.showCount++;
        this.fragment.handleItemClick((int) row.getId(), payload);
    }
}
