// Stand-in for the Samba player SDK's event bus (com.sambatech.player.event.SambaEventBus):
// hands the player's events to the subscribed SambaPlayerListener objects.
package com.sambatech.player.event;

import java.util.concurrent.CopyOnWriteArrayList;

public final class SambaEventBus {

    private static final CopyOnWriteArrayList<Object> subscribers = new CopyOnWriteArrayList<>();

    private SambaEventBus() {
    }

    public static void subscribe(Object listener) {
        subscribers.addIfAbsent(listener);
    }

    public static void unsubscribe(Object listener) {
        subscribers.remove(listener);
    }

    public static void post(SambaEvent event) {
        for (Object subscriber : subscribers) {
            if (!(subscriber instanceof SambaPlayerListener)) {
                continue;
            }
            SambaPlayerListener listener = (SambaPlayerListener) subscriber;
            // Only these two types are dispatched; the SDK's bus carries more player events, such
            // as play and pause.
            switch (event.getType()) {
                case PROGRESS:
                    listener.onProgress(event);
                    break;
                case DESTROY:
                    listener.onDestroy(event);
                    break;
            }
        }
    }
}
