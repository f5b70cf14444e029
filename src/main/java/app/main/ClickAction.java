package app.main;

import androidx.leanback.widget.Row;

import app.tv.ads.AdManager;

public class ClickAction implements AdManager.AdCloseCallback {
    public final ItemClickHandler host;
    public final Row item;
    public final Object payload;

    public ClickAction(ItemClickHandler host, Row item, Object payload) {
        this.host = host;
        this.item = item;
        this.payload = payload;
    }

    @Override
    public void onDismissed() {
        this.host.clickListener.handleItemClick((int) this.item.getId(), this.payload);
    }
}
