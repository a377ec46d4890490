// Stand-in for the br.com.downloader download library's request (br.com.downloader.DownloadRequest):
// really downloads the URL to dirPath/fileName with OkHttp on a background thread and reports
// start, progress, completion and errors on the main thread.
package br.com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads on a shared pool of daemon threads through one lazily created OkHttpClient, writing to
 * fileName plus ".part" and renaming that onto fileName once any existing file is deleted.
 * Listeners run on the main looper. Progress is posted at most every 100 ms and once more at the
 * end, with a total of -1 when the length is unknown. Any failure deletes the partial file and
 * reports onError wrapped in an Error. The pause and cancel listeners are not stored, and start's
 * id comes from a static counter.
 */
public class DownloadRequest {

    private static final long PROGRESS_INTERVAL_NS = 100_000_000L;
    private static final AtomicInteger lastId = new AtomicInteger();
    private static final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "br.com.downloader");
            thread.setDaemon(true);
            return thread;
        }
    });
    private static OkHttpClient client;

    private final String url;
    private final String dirPath;
    private final String fileName;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnProgressListener onProgressListener;
    private OnDownloadListener onDownloadListener;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        this.onStartOrResumeListener = listener;
        return this;
    }

    /** Downloads here are never paused or cancelled, so this listener is never called. */
    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        return this;
    }

    /** Downloads here are never paused or cancelled, so this listener is never called. */
    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        this.onProgressListener = listener;
        return this;
    }

    /** Starts the download and returns its id. */
    public int start(OnDownloadListener listener) {
        this.onDownloadListener = listener;
        executor.execute(this::download);
        return lastId.incrementAndGet();
    }

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    private void download() {
        postStart();
        File part = null;
        try {
            Request request = new Request.Builder().url(url).build();
            try (Response response = client().newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " for " + url);
                }
                ResponseBody body = response.body();
                long total = body.contentLength();
                File dir = new File(dirPath);
                dir.mkdirs();
                File target = new File(dir, fileName);
                part = new File(dir, fileName + ".part");
                long done = 0;
                long lastReport = System.nanoTime();
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        if (System.nanoTime() - lastReport >= PROGRESS_INTERVAL_NS) {
                            lastReport = System.nanoTime();
                            postProgress(done, total);
                        }
                    }
                }
                postProgress(done, total);
                if (target.exists() && !target.delete() || !part.renameTo(target)) {
                    throw new IOException("Could not write " + target);
                }
            }
            postComplete();
        } catch (Exception e) {
            if (part != null) {
                part.delete();
            }
            postError(new Error(e));
        }
    }

    private void postStart() {
        mainHandler.post(() -> {
            if (onStartOrResumeListener != null) onStartOrResumeListener.onStartOrResume();
        });
    }

    private void postProgress(final long currentBytes, final long totalBytes) {
        mainHandler.post(() -> {
            if (onProgressListener != null) onProgressListener.onProgress(new Progress(currentBytes, totalBytes));
        });
    }

    private void postComplete() {
        mainHandler.post(() -> {
            if (onDownloadListener != null) onDownloadListener.onDownloadComplete();
        });
    }

    private void postError(final Error error) {
        mainHandler.post(() -> {
            if (onDownloadListener != null) onDownloadListener.onError(error);
        });
    }
}
