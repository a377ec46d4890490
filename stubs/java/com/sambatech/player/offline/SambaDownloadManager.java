// Stand-in for the Samba player SDK's offline download manager
// (com.sambatech.player.offline.SambaDownloadManager): fetches no video; a prepared request
// offers fixed tracks, and a performed download steps its percentage on the main thread to 100,
// after which the media counts as downloaded. Downloaded media are kept in SharedPreferences.
package com.sambatech.player.offline;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.sambatech.player.model.SambaMedia;
import com.sambatech.player.model.SambaMediaConfig;
import com.sambatech.player.offline.listeners.SambaDownloadListener;
import com.sambatech.player.offline.listeners.SambaDownloadRequestListener;
import com.sambatech.player.offline.model.DownloadState;
import com.sambatech.player.offline.model.SambaDownloadRequest;
import com.sambatech.player.offline.model.SambaTrack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Unlike the SDK's manager, nothing is written to storage but the media id and project hash, so a
 * media restored by init keeps only those two values and SambaMedia's default duration.
 */
public class SambaDownloadManager {

    private static final String PREFS_NAME = "samba_offline_downloads";
    private static final long STEP_MS = 500;
    private static final float STEP_PERCENT = 10f;

    private static SambaDownloadManager instance;

    private final List<SambaDownloadListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, SambaMediaConfig> downloaded = new LinkedHashMap<>();
    private final Map<String, Runnable> running = new LinkedHashMap<>();
    private Handler handler;
    private SharedPreferences preferences;

    public static synchronized SambaDownloadManager getInstance() {
        if (instance == null) {
            instance = new SambaDownloadManager();
        }
        return instance;
    }

    /** Loads the media downloaded in earlier runs (key: media id, value: project hash). */
    public synchronized void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        downloaded.clear();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            downloaded.put(entry.getKey(), new SambaMediaConfig(String.valueOf(entry.getValue()), entry.getKey()));
        }
    }

    public void addDownloadListener(SambaDownloadListener listener) {
        listeners.add(listener);
    }

    public void removeDownloadListener(SambaDownloadListener listener) {
        listeners.remove(listener);
    }

    public void prepareDownload(final SambaDownloadRequest request, final SambaDownloadRequestListener listener) {
        handler().post(new Runnable() {
            @Override
            public void run() {
                String mediaId = request.getMediaId();
                if (mediaId == null || mediaId.isEmpty()) {
                    listener.onDownloadRequestFailed(new Error("No media id in the request"), "No media id in the request");
                } else if (isDownloading(mediaId)) {
                    listener.onDownloadRequestFailed(new Error("Media is already downloading"), "Media is already downloading");
                } else {
                    request.setSambaVideoTracks(Arrays.asList(new SambaTrack(240), new SambaTrack(480), new SambaTrack(720)));
                    listener.onDownloadRequestPrepared(request);
                }
            }
        });
    }

    public void performDownload(final SambaDownloadRequest request) {
        final String mediaId = request.getMediaId();
        Runnable step = new Runnable() {
            private float percentage = 0f;

            @Override
            public void run() {
                synchronized (SambaDownloadManager.this) {
                    if (running.get(mediaId) != this) {
                        return;
                    }
                    if (percentage >= 100f) {
                        running.remove(mediaId);
                        downloaded.put(mediaId, new SambaMediaConfig(request.getProjectHash(), mediaId));
                        if (preferences != null) {
                            preferences.edit().putString(mediaId, String.valueOf(request.getProjectHash())).apply();
                        }
                    }
                }
                notifyState(new DownloadState(request, percentage));
                if (percentage < 100f) {
                    percentage = Math.min(100f, percentage + STEP_PERCENT);
                    handler().postDelayed(this, STEP_MS);
                }
            }
        };
        synchronized (this) {
            if (running.containsKey(mediaId)) {
                return;
            }
            running.put(mediaId, step);
        }
        handler().post(step);
    }

    public synchronized boolean isDownloading(String mediaId) {
        return running.containsKey(mediaId);
    }

    public synchronized SambaMedia getDownloadedMedia(String mediaId) {
        return downloaded.get(mediaId);
    }

    public synchronized List<SambaMedia> getDownloadedMedias() {
        return new ArrayList<SambaMedia>(downloaded.values());
    }

    public synchronized void cancelDownload(String mediaId) {
        Runnable step = running.remove(mediaId);
        if (step != null) {
            handler().removeCallbacks(step);
        }
    }

    /** Halts every running download; none of them counts as downloaded. */
    public synchronized void stopAllDownloads() {
        cancelAllDownloads();
    }

    public synchronized void cancelAllDownloads() {
        for (String mediaId : new ArrayList<>(running.keySet())) {
            cancelDownload(mediaId);
        }
    }

    public synchronized void deleteDownload(String mediaId) {
        cancelDownload(mediaId);
        downloaded.remove(mediaId);
        if (preferences != null) {
            preferences.edit().remove(mediaId).apply();
        }
    }

    public synchronized void deleteAllDownloads() {
        cancelAllDownloads();
        downloaded.clear();
        if (preferences != null) {
            preferences.edit().clear().apply();
        }
    }

    private void notifyState(DownloadState state) {
        for (SambaDownloadListener listener : listeners) {
            listener.onDownloadStateChanged(state);
        }
    }

    private synchronized Handler handler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
