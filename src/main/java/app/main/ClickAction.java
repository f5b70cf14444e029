package app.main;

import d.n.x.i1;

import app.tv.ads.AdManager;

public class ClickAction implements AdManager.AdCloseCallback {
    public final ItemClickHandler host;
    public final i1 item;
    public final Object payload;

    public ClickAction(ItemClickHandler host, i1 item, Object payload) {
        this.host = host;
        this.item = item;
        this.payload = payload;
    }

    @Override
    public void onDismissed() {
        this.host.clickListener.handleItemClick((int) this.item.a(), this.payload);
    }
}
