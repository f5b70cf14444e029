package app.player;

import java.util.ArrayList;

/**
 * Runs once. The first time d() is true it removes itself from transition.e_3 and then calls e();
 * later transitions never reach it.
 */
public class OneShotFocusListener extends d.n.s.f_2.a {
    public OneShotFocusListener(ChannelPlayerFragment fragment) {
    }

    @Override
    public void a(d.n.s.f_2 transition) {
        if (transition.d()) {
            ArrayList<d.n.s.f_2.a> listeners = transition.e_3;
            if (listeners != null) {
                listeners.remove(this);
            }
            transition.e();
        }
    }
}
