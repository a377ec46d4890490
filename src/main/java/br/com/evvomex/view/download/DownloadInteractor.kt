/*
 * Holds an ApiComm for the download screen and declares no operations.
 */
package br.com.evvomex.view.download

import br.com.evvomex.rest.ApiComm

class DownloadInteractor(val apiComm: ApiComm) {
    private companion object {
        val TAG: String = DownloadInteractor::class.java.simpleName
    }
}
