/*
 * Lazily builds one T with the given creator on the first getInstance() call and returns that same
 * object afterwards.
 */
package br.com.evvomex.rest

open class RetrofitCEPInit<out T>(creator: () -> T) {
    private var creator: (() -> T)? = creator
    @Volatile private var instance: T? = null

    fun getInstance(): T {
        val i = instance
        if (i != null) {
            return i
        }

        return synchronized(this) {
            // This second check under the lock keeps racing threads from running the creator
            // twice.
            val i2 = instance
            if (i2 != null) {
                i2
            } else {
                val created = creator!!()
                instance = created
                creator = null
                created
            }
        }
    }
}
