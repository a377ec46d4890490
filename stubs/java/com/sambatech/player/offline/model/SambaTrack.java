// Stand-in for the Samba player SDK's offline video track (com.sambatech.player.offline.model.SambaTrack).
package com.sambatech.player.offline.model;

public class SambaTrack {

    private final int height;

    public SambaTrack(int height) {
        this.height = height;
    }

    /** Picture height, in pixels. */
    public int getHeight() {
        return height;
    }
}
