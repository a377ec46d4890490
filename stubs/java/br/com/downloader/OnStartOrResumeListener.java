// Stand-in for the br.com.downloader download library's start or resume listener (br.com.downloader.OnStartOrResumeListener).
package br.com.downloader;

public interface OnStartOrResumeListener {

    void onStartOrResume();
}
