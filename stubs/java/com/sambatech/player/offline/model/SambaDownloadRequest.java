// Stand-in for the Samba player SDK's offline download request
// (com.sambatech.player.offline.model.SambaDownloadRequest).
package com.sambatech.player.offline.model;

import java.util.List;

/**
 * Holds a media's project hash and id, plus two track lists that stay null until their setters
 * run.
 */
public class SambaDownloadRequest {

    private final String projectHash;
    private final String mediaId;
    private List<SambaTrack> sambaVideoTracks;
    private List<SambaTrack> sambaTracksForDownload;

    public SambaDownloadRequest(String projectHash, String mediaId) {
        this.projectHash = projectHash;
        this.mediaId = mediaId;
    }

    public String getProjectHash() {
        return projectHash;
    }

    public String getMediaId() {
        return mediaId;
    }

    /** The tracks on offer; null until the request is prepared. */
    public List<SambaTrack> getSambaVideoTracks() {
        return sambaVideoTracks;
    }

    public void setSambaVideoTracks(List<SambaTrack> sambaVideoTracks) {
        this.sambaVideoTracks = sambaVideoTracks;
    }

    public List<SambaTrack> getSambaTracksForDownload() {
        return sambaTracksForDownload;
    }

    public void setSambaTracksForDownload(List<SambaTrack> sambaTracksForDownload) {
        this.sambaTracksForDownload = sambaTracksForDownload;
    }
}
