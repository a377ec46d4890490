// Stand-in for the Samba player SDK's media model (com.sambatech.player.model.SambaMedia).
package com.sambatech.player.model;

public class SambaMedia {

    /** Length used when the source gives none, in seconds. */
    public static final float DEFAULT_DURATION = 60f;

    /** Length of the media, in seconds. */
    public float duration = DEFAULT_DURATION;
}
