/*
 * Receives download progress for each token, plus errors whose exception may be null.
 */
package br.com.evvomex.model.interfaces

interface IDownloadHelper {
    fun onDownloadProgress(sambaToken: String, progress: Float)
    fun onDownloadError(ex: Exception?)
}
