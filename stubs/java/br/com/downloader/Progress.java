// Stand-in for the br.com.downloader download library's progress value (br.com.downloader.Progress).
package br.com.downloader;

public class Progress {

    public long currentBytes;
    /** -1 when the server gives no length. */
    public long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
