// Stand-in for the Samba player SDK's media API (com.sambatech.player.SambaApi): answers
// from the request itself, on the main thread, with no server behind it.
package com.sambatech.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sambatech.player.event.SambaApiCallback;
import com.sambatech.player.model.SambaMedia;
import com.sambatech.player.model.SambaMediaConfig;
import com.sambatech.player.model.SambaMediaRequest;
import com.sambatech.player.offline.SambaDownloadManager;

public class SambaApi {

    private final Context context;
    private final String playerKey;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SambaApi(Context context, String playerKey) {
        this.context = context;
        // The player key is kept but never sent or checked, unlike the SDK, which looks the media
        // up with it; any non-empty media id gets an answer.
        this.playerKey = playerKey;
    }

    public void requestMedia(final SambaMediaRequest request, final SambaApiCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (request == null || request.mediaId == null || request.mediaId.isEmpty()) {
                    callback.onMediaResponseError(new IllegalArgumentException("No media id in the request"), request);
                } else {
                    callback.onMediaResponse(new SambaMediaConfig(request.projectHash, request.mediaId));
                }
            }
        });
    }

    public void prepareOfflineMedia(final SambaMedia media, final SambaApiCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (media instanceof SambaMediaConfig
                        && SambaDownloadManager.getInstance().getDownloadedMedia(((SambaMediaConfig) media).id) != null) {
                    callback.onMediaResponse(media);
                } else {
                    callback.onMediaResponseError(new IllegalStateException("Media is not downloaded"), null);
                }
            }
        });
    }
}
