/*
 * Opens the SQLite database and keeps its schema in step with SCHEMA_VERSION. Building a DaoMaster
 * reads writableDatabase from a DevOpenHelper, which makes the Android helper run onCreate for a
 * new file or onUpgrade when the stored version is older, and then onOpen. Both paths call
 * createAllTables, which asks each entity DAO to create its table. onUpgrade also adds the columns
 * that later versions introduced. The companion holds the version, the database path shared by the
 * helpers, and the create and drop routines.
 */
package br.com.evvomex.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log
import java.io.File

class DaoMaster
/**
 * Faz a criação ou conexão com a base de dados
 */
(val devOpenHelper: DevOpenHelper) {

  // Opened once in init, and DaoSession hands this same connection to every DAO.
  val database: SQLiteDatabase

  init {
    this.database = devOpenHelper.writableDatabase
  }

  /**
   * Classe interna que irá ser responsável por gerenciar a criação e a abertura do banco
   */
  abstract class OpenHelper : SQLiteOpenHelper {

    /**
     * Resolves name to an absolute path in the app's database directory; this constructor leaves
     * databasePath as it is.
     */
    constructor(context: Context, name: String) : super(context, buildDatabaseFilename(context, name), null, SCHEMA_VERSION)

    constructor(context: Context, name: String,
                factory: SQLiteDatabase.CursorFactory) : super(context, buildDatabaseFilename(context, name), factory, SCHEMA_VERSION) {
      // Stored in the companion, so it is shared by all helpers and is what DBExists reads.
      databasePath = File(buildDatabaseFilename(context, name))
    }

    /**
     * Cria as tabelas caso o banco ainda não exista
     * @param db banco do sistema
     */
    override fun onCreate(db: SQLiteDatabase) {
      // Tables are created only when DBExists cannot open the file at databasePath read-only.
      if (!DBExists())
        DaoMaster.createAllTables(db, false)
    }

    override fun onOpen(db: SQLiteDatabase) {
      super.onOpen(db)

      try {
        // Failures are swallowed, so opening still succeeds when write-ahead logging cannot be
        // turned off.
        db.disableWriteAheadLogging()
      } catch (ex: Exception) {

      }
    }

    /**
     * Verifica se o banco de dados já existe
     * @return Verdadeiro caso exista
     */
    private fun DBExists(): Boolean {
      var checkDB: SQLiteDatabase? = null
      try {
        // A SQLiteException here is logged and leaves checkDB null, which makes the method return
        // false.
        checkDB = SQLiteDatabase.openDatabase(databasePath!!.absolutePath,
            null, SQLiteDatabase.OPEN_READONLY)
      } catch (e: SQLiteException) {
        Log.e("SQLHelper", "Erro ao abrir database", e)
      }

      checkDB?.close()
      return checkDB != null
    }
  }

  /**
   * Esta classe é executada sempre que a versão do banco é incrementada
   */
  class DevOpenHelper : OpenHelper {

    constructor(context: Context, name: String) : super(context, name)

    constructor(context: Context, name: String, factory: SQLiteDatabase.CursorFactory) : super(context, name, factory)

    /**
     * Verifica a versão e adiciona as novas colunas
     * @param db banco de dados do sistema
     * @param oldVersion versão antiga
     * @param newVersion versão nova
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
      Log.d("daoMaster", "onUpgrade oldVersion:$oldVersion newVersion:$newVersion")

      try {

        //Cria as tabelas caso ainda não exista
        createAllTables(db, true)

        // The checks are cumulative, not exclusive: from oldVersion 3 the blocks for 3, 4 and 5
        // all run, adding COURSE.year, PROGRAM_CONTENT.value, the three EXERCISE columns and
        // PROGRAM_CONTENT.download_status.
        if (oldVersion <= 1) {
          addColumnIfMissing(db, "AREA", "color", "TEXT")
        }

        if (oldVersion <= 2) {
          addColumnIfMissing(db, "PROGRAM", "is_review", "INT")
          addColumnIfMissing(db, "PROGRAM", "is_currentweek", "INT")
        }

        if (oldVersion <= 3) {
          addColumnIfMissing(db, "COURSE", "year", "TEXT")
        }

        if (oldVersion <= 4) {
          addColumnIfMissing(db, "PROGRAM_CONTENT", "value", "TEXT")
        }

        if (oldVersion <= 5) {
          addColumnIfMissing(db, "EXERCISE", "download_status", "INT")
          addColumnIfMissing(db, "EXERCISE", "size", "REAL")
          addColumnIfMissing(db, "EXERCISE", "size_downloaded", "REAL")

          addColumnIfMissing(db, "PROGRAM_CONTENT", "download_status", "INT")
        }

      } catch (ex: Exception) {
        // Rethrowing lets SQLiteOpenHelper roll back the transaction it opened for the upgrade, so
        // the stored version stays at oldVersion and the upgrade runs again on the next open.
        Log.e("daoMaster", "onUpgrade failed", ex)
        throw ex
      }

    }


    override fun onCreate(db: SQLiteDatabase) {
      Log.d("daoMaster", "onCreate database")
      DaoMaster.createAllTables(db, true)
    }

    private fun addColumnIfMissing(db: SQLiteDatabase, table: String, column: String, type: String) {
      db.rawQuery("PRAGMA table_info($table)", null).use { cursor ->
        while (cursor.moveToNext()) {
          if (cursor.getString(1).equals(column, ignoreCase = true)) return
        }
      }
      db.execSQL("ALTER TABLE $table ADD COLUMN $column $type")
    }
  }


  companion object {

    /**
     * Passed to SQLiteOpenHelper as the schema version; a value above the number stored in the
     * file triggers onUpgrade.
     */
    internal var SCHEMA_VERSION = 6
      private set

    private val TAG = DaoMaster::class.java.simpleName
    private var databasePath: File? = null

    /**
     * Cria todas as tabelas do sistema
     */
    internal fun createAllTables(db: SQLiteDatabase, ifNotExists: Boolean) {
      android.util.Log.w(TAG, "createAlltables")
      // All twelve tables are created on the same db, in this order.
      LessonDao.createTable(db, ifNotExists)
      AreaDao.createTable(db, ifNotExists)
      SubareaDao.createTable(db, ifNotExists)
      ContentDao.createTable(db, ifNotExists)
      ProgramDao.createTable(db, ifNotExists)
      ProgramContentDao.createTable(db, ifNotExists)
      CourseDao.createTable(db, ifNotExists)
      ExerciseDao.createTable(db, ifNotExists)
      AlternativeDao.createTable(db, ifNotExists)
      ExerciseStatementDao.createTable(db, ifNotExists)
      QuestionAnswerExerciseDao.createTable(db, ifNotExists)
      PracticeTestDao.createTable(db, ifNotExists)

    }

    fun dropAllTables(db: SQLiteDatabase, ifExists: Boolean) {
      Log.d("daoMaster", "dropAllTables")
      LessonDao.dropTable(db, ifExists)
      AreaDao.dropTable(db, ifExists)
      SubareaDao.dropTable(db, ifExists)
      ContentDao.dropTable(db, ifExists)
      ProgramDao.dropTable(db, ifExists)
      ProgramContentDao.dropTable(db, ifExists)
      CourseDao.dropTable(db, ifExists)
      ExerciseDao.dropTable(db, ifExists)
      AlternativeDao.dropTable(db, ifExists)
      ExerciseStatementDao.dropTable(db, ifExists)
      QuestionAnswerExerciseDao.dropTable(db, ifExists)
      PracticeTestDao.dropTable(db, ifExists)

    }

    fun getDatabasePath(ctx: Context, databaseFilename: String): String {
      // Context.getDatabasePath gives the path under the app's private database directory, and the
      // file need not exist yet.
      val dbPath = ctx.getDatabasePath(databaseFilename)

      return dbPath.absolutePath
    }

    internal fun buildDatabaseFilename(ctx: Context, name: String): String {
      return getDatabasePath(ctx, name)
    }
  }
}
