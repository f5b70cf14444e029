// Stand-in for ExoPlayer's BasePlayer (the real library is not served here): keeps the player's event listeners.
package com.google.android.exoplayer2;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BasePlayer implements Player {

    /** Copy-on-write, so a listener may add listeners while an event is being delivered. */
    protected final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void addListener(EventListener listener) {
        listeners.addIfAbsent(listener);
    }
}
