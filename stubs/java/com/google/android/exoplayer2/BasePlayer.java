// Stand-in for ExoPlayer's BasePlayer (the real library is not served here): keeps the player's event listeners.
package com.google.android.exoplayer2;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BasePlayer implements Player {

    /** The player's listeners, which the app reaches as player.c.h. */
    public final Listeners c = new Listeners();

    public static final class Listeners {
        /** Copy-on-write, so a listener may add listeners while an event is being delivered. */
        public final CopyOnWriteArrayList<ListenerHolder> h = new CopyOnWriteArrayList<>();
    }

    /** One listener; equal holders hold the same listener. */
    public static final class ListenerHolder {
        public final EventListener listener;

        public ListenerHolder(EventListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof ListenerHolder && ((ListenerHolder) other).listener == listener;
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(listener);
        }
    }

    @Override
    public void addListener(EventListener listener) {
        c.h.addIfAbsent(new ListenerHolder(listener));
    }

    /** Does nothing: the real player checks here that it is called on its own thread. */
    public void h() {
    }
}
