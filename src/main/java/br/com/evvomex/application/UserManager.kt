/*
 * Lazily creates one instance from a creator lambda, with thread-safe first access.
 */
package br.com.evvomex.application

open class UserManager<T>(creator: () -> T) {

    @Volatile private var cachedInstance: T? = null
    private var creator: (() -> T)? = creator

    @get:JvmName("instance")
    val instance: T
        get() {
            // The volatile fast path skips the lock once the instance exists, and the re-check
            // inside synchronized lets only one thread run creator.
            val instanceAlreadyInitialized = cachedInstance
            if (instanceAlreadyInitialized != null) return instanceAlreadyInitialized

            return synchronized(this) {
                val instance2 = cachedInstance
                if (instance2 != null) {
                    instance2
                } else {
                    val created = creator!!()
                    cachedInstance = created
                    // Dropping creator releases the captured lambda; it is never called again.
                    creator = null
                    created
                }
            }
        }

    fun getInstance(): T = instance
}
