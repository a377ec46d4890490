// Stand-in for the br.com.downloader download library's pause listener (br.com.downloader.OnPauseListener).
package br.com.downloader;

public interface OnPauseListener {

    void onPause();
}
