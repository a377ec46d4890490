// Stand-in for the Samba player SDK's media API callback (com.sambatech.player.event.SambaApiCallback).
package com.sambatech.player.event;

import com.sambatech.player.model.SambaMedia;
import com.sambatech.player.model.SambaMediaRequest;

public abstract class SambaApiCallback {

    public void onMediaResponse(SambaMedia media) {
    }

    public void onMediaResponseError(Exception e, SambaMediaRequest request) {
    }
}
