package app.iptv.ui;

import d.n.q.g0;
import d.n.s.f_2;

import java.util.ArrayList;

public class PlaybackStateListener extends f_2.a {
    public final g0 owner;

    public PlaybackStateListener(PlaybackSupportFragment fragment, g0 owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void a(f_2 glue) {
        if (glue.d()) {
            ArrayList<f_2.a> callbacks = glue.e_3;
            if (callbacks != null) {
                // Unregisters itself first so the steps below run at most once.
                callbacks.remove(this);
            }

            glue.e();
            owner.s(false, true);

        }
    }
}
