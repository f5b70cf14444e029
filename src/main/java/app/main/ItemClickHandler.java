package app.main;

import d.n.x.e1;
import d.n.x.i1;
import d.n.x.l1;
import d.n.x.r0;

import app.tv.ads.AdManager;

public class ItemClickHandler implements r0 {
    public final MainFragment clickListener;

    public ItemClickHandler(MainFragment clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void a(e1.a itemViewHolder, Object payload, l1.b rowViewHolder, Object row) {
        i1 clickedRow = (i1) row;
        // Once the click count reaches the limit, show an interstitial and handle the click after it closes
        if (AdManager.showCount >= AdManager.lastShownTime) {
            AdManager.getInstance().showInterstitial(new ClickAction(this, clickedRow, payload));
            return;
        }
        AdManager.showCount++;
        this.clickListener.handleItemClick((int) clickedRow.a(), payload);
    }
}
