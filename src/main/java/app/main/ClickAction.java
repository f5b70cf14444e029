/*
 * Defers one item click until an interstitial closes: the row and payload captured at click time
 * are replayed into the host's fragment from onDismissed.
 */
package app.main;

import androidx.leanback.widget.Row;

import app.tv.ads.AdManager;

public class ClickAction implements AdManager.AdCloseCallback {
    public final ItemClickHandler host;
    public final Row row;
    public final Object payload;

    public ClickAction(ItemClickHandler host, Row row, Object payload) {
        this.host = host;
        this.row = row;
        this.payload = payload;
    }

    @Override
    public void onDismissed() {
        this.host.fragment.handleItemClick((int) this.row.getId(), this.payload);
    }
}
