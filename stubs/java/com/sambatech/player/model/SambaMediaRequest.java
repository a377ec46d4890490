// Stand-in for the Samba player SDK's media request (com.sambatech.player.model.SambaMediaRequest).
package com.sambatech.player.model;

public class SambaMediaRequest {

    public String projectHash;
    public String mediaId;

    public SambaMediaRequest(String projectHash, String mediaId) {
        this.projectHash = projectHash;
        this.mediaId = mediaId;
    }
}
