/*
 * Persists download bookkeeping and app settings in SharedPreferences. setDownloadRefID writes a
 * token-to-refID map in "downloadControl" and its reverse in "downloadControlAux" together. Given
 * only a refID, updateRefIDStatus can then find the token and replace its stored refID with a
 * status such as FILE_DOWNLOADED. Titles live in "downloadData", and login, first-start and
 * resolution settings live in the default preferences. Every write uses commit, which saves
 * synchronously.
 */
package br.com.evvomex.utils

import android.content.SharedPreferences
import android.preference.PreferenceManager

class PreferenceControl {
    companion object {
        /**
         * These status codes are stored in place of a refID, and -2 is also what checkRefIDStatus
         * returns for an unknown token.
         */
        val FILE_DOWNLOADED: Long = -1
        val FILE_NOT_DOWNLOADED: Long = -2
    }

    /**
     * Returns the refID saved by setDownloadRefID, or the status that updateRefIDStatus wrote over
     * it, or FILE_NOT_DOWNLOADED if the token has neither.
     */
    fun checkRefIDStatus(sambatechToken: String): Long {
        val preferences = AndroidUtils().getSharedPreferences("downloadControl")
        return preferences!!.getLong(
            sambatechToken,
            FILE_NOT_DOWNLOADED
        )
    }

    fun setDownloadRefID(sambatechToken: String, refID: Long) {
        val preferences =
            AndroidUtils().getSharedPreferences("downloadControl")
        preferences!!.edit().putLong(sambatechToken, refID).commit()

        val preferencesAux =
            AndroidUtils().getSharedPreferences("downloadControlAux")
        preferencesAux!!.edit().putString(refID.toString(), sambatechToken).commit()
    }

    fun removeRefID(sambatechToken: String) {
        val preferences = AndroidUtils().getSharedPreferences("downloadControl")
        // The refID is read before removal so its reverse entry can be deleted too, and -2 equals
        // FILE_NOT_DOWNLOADED.
        val refID = preferences!!.getLong(sambatechToken, -2)
        preferences.edit().remove(sambatechToken).commit()

        val preferencesAux = AndroidUtils().getSharedPreferences("downloadControlAux")
        preferencesAux!!.edit().remove(refID.toString()).commit()
    }

    fun updateRefIDStatus(refID: Long, value: Long) {
        val preferencesAux =
            AndroidUtils().getSharedPreferences("downloadControlAux")
        // The reverse entry is consumed here, so a second update for the same refID finds no
        // token.
        val token = preferencesAux!!.getString(refID.toString(), "")
        preferencesAux.edit().remove(refID.toString()).commit()

        val preferences = AndroidUtils().getSharedPreferences("downloadControl")
        preferences!!.edit().putLong(token, value).commit()
    }

    fun setDownloadData(sambatechToken: String, title: String) {
        val preferences = AndroidUtils().getSharedPreferences("downloadData")
        preferences!!.edit().putString(sambatechToken, title).commit()
    }

    fun getTitleFromToken(sambatechToken: String): String {
        val preferences = AndroidUtils().getSharedPreferences("downloadData")
        return preferences!!.getString(sambatechToken, "")
    }

    fun removeDownloadData(sambatechToken: String) {
        val preferences = AndroidUtils().getSharedPreferences("downloadData")
        preferences!!.edit().remove(sambatechToken).commit()
    }

    fun setFirstStart(value: Boolean) {
        val preferences = PreferenceManager.getDefaultSharedPreferences(AndroidUtils().getApplicationContext())
        preferences.edit().putBoolean("firstStart", value).commit()
    }

    fun getFirstStart(): Boolean {
        val preferences = PreferenceManager.getDefaultSharedPreferences(AndroidUtils().getApplicationContext())

        return preferences.getBoolean("firstStart", true)
    }

    fun getResolutionPreference(): String {
        val preferences = PreferenceManager.getDefaultSharedPreferences(AndroidUtils().getApplicationContext())

        // Maps the stored choice "1" to "3" onto a resolution label. A missing value counts as "1"
        // (240p), and any other value gives an empty string.
        when (preferences.getString("download", "1")) {
            "1" -> {
                return "240p"
            }
            "2" -> {
                return "480p"
            }
            "3" -> {
                return "720p"
            }
        }

        return ""
    }

    fun getAccessToken(): String {
        val preferences = PreferenceManager.getDefaultSharedPreferences(AndroidUtils().getApplicationContext())

        return preferences.getString("access_token", "")
    }

    fun setAccessToken(value: String) {
        val preferences = PreferenceManager.getDefaultSharedPreferences(AndroidUtils().getApplicationContext())
        preferences.edit().putString("access_token", value).commit()
    }

    fun getRememberLogin(): Boolean {
        val preferences = PreferenceManager.getDefaultSharedPreferences(AndroidUtils().getApplicationContext())
        // Shares the "manterConectado" key with setKeepConnected and reads false until that is
        // called.
        return preferences.getBoolean("manterConectado", false)
    }

    fun setKeepConnected(value: Boolean) {
        val preferences = PreferenceManager.getDefaultSharedPreferences(AndroidUtils().getApplicationContext())
        preferences.edit().putBoolean("manterConectado", value).commit()
    }
}
