/*
 * Exposes the application Context taken from MainApplication.component, plus a storage directory
 * and private SharedPreferences built on it; each instance reads the component when it is
 * constructed.
 */
package br.com.evvomex.utils

import android.content.Context
import android.content.SharedPreferences
import br.com.evvomex.application.MainApplication
import java.io.File

class AndroidUtils {

    private val context = MainApplication.component.context()

    fun getApplicationContext(): Context = context

    /**
     * This is evaluated on each access and falls back to the internal filesDir whenever
     * getExternalFilesDir returns null, so callers always get a non-null directory.
     */
    val externalFilesDir: File
        get() = context.getExternalFilesDir(null) ?: context.filesDir

    fun getSharedPreferences(name:String): SharedPreferences =
            context.getSharedPreferences(name, Context.MODE_PRIVATE)

}
