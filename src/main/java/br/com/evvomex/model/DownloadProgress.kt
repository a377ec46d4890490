/*
 * Holds a nullable lesson together with a non-null sambaToken string.
 */
package br.com.evvomex.model

open class DownloadProgress(var lesson: Lesson?, var sambaToken: String)
