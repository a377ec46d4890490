// Stand-in for the br.com.downloader download library's progress listener (br.com.downloader.OnProgressListener).
package br.com.downloader;

public interface OnProgressListener {

    void onProgress(Progress progress);
}
