/*
 * Lazily builds one instance from the creator lambda under double-checked locking, then drops the
 * lambda.
 */
package br.com.evvomex.manager

open class RemoteConfigCreator<out T : Any>(creator: () -> T) {
    @Volatile
    private var instance: T? = null

    private var creator: (() -> T)? = creator

    fun getInstance(): T =
        instance ?: synchronized(this) {
            instance ?: creator!!().also { instance = it; creator = null }
        }
}
