// Stand-in for the Samba player SDK's offline download state
// (com.sambatech.player.offline.model.DownloadState).
package com.sambatech.player.offline.model;

public class DownloadState {

    /** 0 to 100. */
    public final float downloadPercentage;
    public final SambaDownloadRequest downloadData;

    public DownloadState(SambaDownloadRequest downloadData, float downloadPercentage) {
        this.downloadData = downloadData;
        this.downloadPercentage = downloadPercentage;
    }
}
