package app.live.ui;

import d.n.q.g0;
import d.n.s.f_2;

import java.util.ArrayList;

public class ChannelSelectionCallback extends f_2.a {

    public final g0 fragment;

    public ChannelSelectionCallback(LivePlaybackFragment owner, g0 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(f_2 transition) {
        // Acts only once d() is true. It then removes itself from the listener list, so the body
        // runs at most once.
        if (transition.d()) {
            ArrayList<f_2.a> arrayList = transition.e_3;
            if (arrayList != null) {
                arrayList.remove(this);
            }
            transition.e();
            fragment.s(false, true);
        }
    }
}
