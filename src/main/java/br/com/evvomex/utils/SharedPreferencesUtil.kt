/*
 * Opens the "user" and "user_preference" files from the application context when constructed.
 * hasTag, clear and clearAll act only on "user_preference" and commit each removal synchronously.
 */
package br.com.evvomex.utils

import android.content.Context
import android.content.SharedPreferences
import br.com.evvomex.application.MainApplication

open class SharedPreferencesUtil {

    /**
     * Assigned in init, so this lateinit property is always set before use.
     */
    lateinit var sharedPreferencesUser: SharedPreferences

    lateinit var sharedPref: SharedPreferences

    init {
        sharedPreferencesUser = MainApplication.appContext.getSharedPreferences("user", Context.MODE_PRIVATE)
        sharedPref = MainApplication.appContext.getSharedPreferences("user_preference", Context.MODE_PRIVATE)
    }

    fun hasTag(tag: String): Boolean {
        return sharedPref.contains(tag)
    }

    fun clear(key: String) {
        sharedPref.edit().also {
            it.remove(key)
            it.commit()
        }
    }

    fun clearAll() {
        sharedPref.edit().also {
            it.clear()
            it.commit()
        }
    }

}
