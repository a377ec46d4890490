/*
 * Lazily creates one instance of T per manager with double-checked locking. On that first path it
 * also opens the database into the companion's daoMaster and daoSession, which every subclass
 * shares.
 */
package br.com.evvomex.database

import android.content.Context

open class DatabaseManager<out T>(creator: () -> T) {

  private var creator: (() -> T)?
  @Volatile private var instance: T? = null
  var context: Context? = null

  companion object {

    var DATABASE_NAME = "biototal.sqlite"
      private set

    var daoMaster: DaoMaster? = null
    var daoSession: DaoSession? = null

    fun daoSession(): DaoSession? {
      return daoSession
    }
  }

  init {
    this.creator = creator
  }

  fun getInstance(context: Context): T {
    val i = instance

    if (i != null) {
      return i
    }

    this.context = context

    daoMaster = DaoMaster(DaoMaster.DevOpenHelper(context, DATABASE_NAME))
    if(daoMaster != null) daoSession = DaoSession(daoMaster!!)

    // Two threads can both pass the unlocked check above, so instance is read again under the
    // lock, and creator is dropped once it has been used.
    return synchronized(this) {

      val i1 = instance

      if (i1 == null) {
        val created = creator!!.invoke()

        instance = created
        creator = null

        created
      } else {
        i1
      }
    }
  }
}
