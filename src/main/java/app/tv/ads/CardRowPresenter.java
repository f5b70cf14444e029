package app.tv.ads;

import d.n.x.i0;
import d.n.x.m0;
import d.n.x.y;

import app.model.MenuConfig;

public class CardRowPresenter extends i0 {

    public CardRowPresenter(y cardPresenter, m0 headerPresenter, MenuConfig menuConfig) {
        super(cardPresenter, headerPresenter);
    }

}
