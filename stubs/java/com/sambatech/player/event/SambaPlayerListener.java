// Stand-in for the Samba player SDK's player listener (com.sambatech.player.event.SambaPlayerListener).
package com.sambatech.player.event;

public abstract class SambaPlayerListener {

    public void onProgress(SambaEvent event) {
    }

    public void onDestroy(SambaEvent event) {
    }
}
