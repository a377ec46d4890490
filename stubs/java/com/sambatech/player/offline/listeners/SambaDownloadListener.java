// Stand-in for the Samba player SDK's offline download listener
// (com.sambatech.player.offline.listeners.SambaDownloadListener).
package com.sambatech.player.offline.listeners;

import com.sambatech.player.offline.model.DownloadState;

public abstract class SambaDownloadListener {

    public abstract void onDownloadStateChanged(DownloadState state);
}
