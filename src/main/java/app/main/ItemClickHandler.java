package app.main;

import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import app.tv.ads.AdManager;

public class ItemClickHandler implements OnItemViewClickedListener {
    public final MainFragment clickListener;

    public ItemClickHandler(MainFragment clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object payload, RowPresenter.ViewHolder rowViewHolder, Row row) {
        Row clickedRow = row;
        // Once the click count reaches the limit, show an interstitial and handle the click after it closes
        if (AdManager.showCount >= AdManager.adInterval) {
            AdManager.getInstance().showInterstitial(new ClickAction(this, clickedRow, payload));
            return;
        }
        AdManager.showCount++;
        this.clickListener.handleItemClick((int) clickedRow.getId(), payload);
    }
}
