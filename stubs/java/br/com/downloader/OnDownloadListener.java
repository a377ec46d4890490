// Stand-in for the br.com.downloader download library's result listener (br.com.downloader.OnDownloadListener).
package br.com.downloader;

public interface OnDownloadListener {

    void onDownloadComplete();

    void onError(Error error);
}
