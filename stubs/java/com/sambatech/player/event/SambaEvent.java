// Stand-in for the Samba player SDK's player event (com.sambatech.player.event.SambaEvent).
package com.sambatech.player.event;

public class SambaEvent {

    public enum Type { PROGRESS, DESTROY }

    private final Type type;

    public SambaEvent(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
