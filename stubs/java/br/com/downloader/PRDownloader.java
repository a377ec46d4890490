// Stand-in for the br.com.downloader download library's entry point (br.com.downloader.PRDownloader).
package br.com.downloader;

public final class PRDownloader {

    private PRDownloader() {
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }
}
