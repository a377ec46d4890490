// Stand-in for the br.com.downloader download library's error (br.com.downloader.Error).
package br.com.downloader;

public class Error {

    private final Exception connectionException;

    public Error(Exception connectionException) {
        this.connectionException = connectionException;
    }

    /** What made the download fail: an I/O failure, or an IOException naming the HTTP status. */
    public Exception getConnectionException() {
        return connectionException;
    }
}
