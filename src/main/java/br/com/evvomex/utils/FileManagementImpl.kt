/*
 * Keeps files in AndroidUtils().externalFilesDir and finds them by comparing the name without its
 * extension to a token. encript writes an AES/CTR copy of a downloaded file into that directory
 * and then deletes the source. decript reads Encripted.mp4 from the same place, passes its bytes
 * to AESencrp.decrypt, and writes the result into a freshly emptied tmp subfolder.
 * moveFileToUserFolder and removeFromTmp run on new threads and return before their work ends,
 * while the other methods run on the calling thread.
 */
package br.com.evvomex.utils

import android.annotation.SuppressLint
import android.net.Uri
import com.google.android.gms.common.util.IOUtils
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import javax.crypto.Cipher
import javax.crypto.CipherOutputStream
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

open class FileManagementImpl: FileManagement {
    override fun moveFileToUserFolder(uri: Uri) {
        Thread(Runnable{
            val file = File(uri.path)
            val userFile = File("${AndroidUtils().externalFilesDir}/${file.name}")
            // A rename is tried first; if it fails, for example across storage volumes, the file
            // is copied with overwrite, and the source is deleted only when that copy succeeds.
            if (!file.renameTo(userFile)){
                if (file.exists() && runCatching { file.copyTo(userFile, true) }.isSuccess) file.delete()
            }else{
                file.delete()
            }
        }).start()
    }



    override fun isDownloaded(sambatechToken: String): Boolean {
        var isDownloaded = false
        File(AndroidUtils().externalFilesDir.toString()).listFiles().forEach {
            // Every entry is scanned instead of stopping at the first match, and any extension
            // counts, so a file named token.mp4 matches token.
            if (it.nameWithoutExtension == sambatechToken){
                isDownloaded = true
            }
        }
        return isDownloaded
    }



    @SuppressLint("SimpleDateFormat")
    override fun createDateFromTimeStamp(timestamp:Long): CharSequence {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timestamp
        // For example, 0 formats as 01/01/1970 00:00 in UTC, shifted by the device's default time
        // zone.
        return SimpleDateFormat("dd/MM/yyyy HH:mm").format(calendar.time)
    }





    override fun removeFromTmp(sambaToken: String) {
        Thread(Runnable{
            // listFiles returns null when tmp does not exist, and the safe call below then does
            // nothing.
            val tmpFiles = File("${AndroidUtils().externalFilesDir}/tmp").listFiles()
            tmpFiles?.forEach {
                if (it.nameWithoutExtension == sambaToken) {
                    it.delete()
                }
            }

        }).start()
    }

    override fun remove(sambaToken: String): Boolean {
        var delete = false
        // Each matching file is deleted, and both PreferenceControl calls run once per match. The
        // method returns true as soon as any name matches, whether or not the delete itself
        // succeeded.
        AndroidUtils().externalFilesDir.listFiles().forEach {
            if (it.nameWithoutExtension == sambaToken) {
                PreferenceControl().removeRefID(sambaToken)
                it.delete()
                PreferenceControl().removeDownloadData(sambaToken)
                delete = true
            }
        }
        return delete
    }


    override fun encript(downloadedFilePath:Uri) {
        val inputFile = downloadedFilePath.path
        val key_val = "1234567890123456"

        val inputFileObject = File(inputFile)

        val buffer = ByteArray(1024 * 8)
        var count = 0

        // The output keeps the input's file name, so isDownloaded and remove can later find it by
        // the same base name.
        val encryptedOutputFile = "${AndroidUtils().externalFilesDir}/${inputFileObject.name}"

        // CTR mode makes AES act as a stream cipher, so NoPadding works and the output is exactly
        // as long as the input.
        val cipher = Cipher.getInstance("AES/CTR/NoPadding")

        // AES accepts only keys of 16, 24 or 32 bytes; a key of any other length makes cipher.init
        // throw InvalidKeyException.
        val keySpec = SecretKeySpec(key_val.toByteArray(), "AES")

        cipher.init(Cipher.ENCRYPT_MODE, keySpec, IvParameterSpec(ByteArray(16)))

        val inputStream = FileInputStream(inputFile)
        val cipherOutputStream = CipherOutputStream(FileOutputStream(encryptedOutputFile), cipher)
        // Reads up to 8 KB at a time and writes exactly the number of bytes read; read returns -1
        // at end of file, which ends the loop.
        while ( inputStream.read(buffer).also { count = it } != -1) {
            cipherOutputStream.write(buffer, 0, count)
        }
        // Closing the cipher stream finishes the cipher and flushes it. The source is deleted only
        // after both streams close, so an exception before that point leaves the source in place.
        cipherOutputStream.close()
        inputStream.close()
        inputFileObject.delete()
    }

    @Throws(IOException::class)
    override fun decript() {
        val entryFile: File = File("${AndroidUtils().externalFilesDir}/Encripted.mp4")
        // The whole encrypted file is loaded into memory at once, so memory use grows with the
        // file's size.
        var encrypedData = entryFile.inputStream().use { IOUtils.toByteArray(it) }
        val decrypedData = AESencrp.decrypt(encrypedData)

        val mediaStorageDir = File("${AndroidUtils().externalFilesDir}","tmp")
        // Makes sure tmp exists and holds no earlier output; the entries inside are deleted one at
        // a time, and delete fails on any subfolder that is not empty.
        if (!mediaStorageDir.exists()) {
            println("Creating folder")
            mediaStorageDir.mkdirs()
        } else {
            println("Deleting folder content before use")
            val children = mediaStorageDir.list()
            if (children != null) {
                for (i in 0 until children.size) {
                    File(mediaStorageDir, children[i]).delete()
                }
            }
        }
        // createTempFile makes a uniquely named, empty file whose name starts with tmp and, with a
        // null suffix, ends in .tmp. mkdir on that existing path then returns false and changes
        // nothing.
        val tempFile = File.createTempFile("tmp", null, mediaStorageDir)
        tempFile.mkdir()
        println("absolutePah = " + tempFile.absolutePath)

        val fos = BufferedOutputStream(FileOutputStream(tempFile))
        fos.write(decrypedData)
        fos.close()
    }


}
