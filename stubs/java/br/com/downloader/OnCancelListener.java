// Stand-in for the br.com.downloader download library's cancel listener (br.com.downloader.OnCancelListener).
package br.com.downloader;

public interface OnCancelListener {

    void onCancel();
}
