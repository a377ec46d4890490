// Stand-in for the Samba player SDK's media config (com.sambatech.player.model.SambaMediaConfig).
package com.sambatech.player.model;

public class SambaMediaConfig extends SambaMedia {

    public String id;
    public String projectHash;

    public SambaMediaConfig(String projectHash, String id) {
        this.projectHash = projectHash;
        this.id = id;
    }
}
