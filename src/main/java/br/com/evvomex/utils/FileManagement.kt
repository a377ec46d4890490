/*
 * Declares file operations keyed by a token: checking, moving, encrypting, decrypting and removing
 * stored files, plus turning a timestamp into display text.
 */
package br.com.evvomex.utils

import android.net.Uri
import java.io.IOException

interface FileManagement {
    fun remove(sambaToken:String):Boolean
    fun createDateFromTimeStamp(timestamp:Long):CharSequence
    fun isDownloaded(sambatechToken:String):Boolean
    fun encript(downloadedFilePath:Uri)
    @Throws(IOException::class)
    fun decript()
    fun moveFileToUserFolder(uri:Uri)
    fun removeFromTmp(sambaToken: String)
}
