// Stand-in for the Samba player SDK's offline request listener
// (com.sambatech.player.offline.listeners.SambaDownloadRequestListener).
package com.sambatech.player.offline.listeners;

import com.sambatech.player.offline.model.SambaDownloadRequest;

public interface SambaDownloadRequestListener {

    void onDownloadRequestPrepared(SambaDownloadRequest request);

    void onDownloadRequestFailed(Error error, String errorMessage);
}
