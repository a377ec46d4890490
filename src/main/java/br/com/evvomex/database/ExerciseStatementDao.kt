/*
 * Keeps StatementFile records in one SQLite table. Each record is identified by five text keys:
 * course, program, content, id and original url. It also carries a local url, an expiration, a
 * download status and a sync flag. Public methods open the inherited db handle, run a single
 * statement, and most of them close it again. readEntity turns a cursor row into a StatementFile
 * and populateValues does the reverse. The insert paths first call hasEntity, so a five-key match
 * decides between updating an existing row and inserting a new one.
 */
package br.com.evvomex.database

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import br.com.evvomex.model.StatementFile

/**
 * The database handle and helper go unchanged to AbstractDao. The db property and the open,
 * openForRead and close calls used below come from that superclass.
 */
class ExerciseStatementDao(
    db: SQLiteDatabase,
    devOpenHelper: DaoMaster.DevOpenHelper
) : AbstractDao<StatementFile>(
    db,
    devOpenHelper
) {

    companion object {
        val TABLE_NAME = "EXERCISE_STATEMENT"

        val COLUMN_ID_COURSE = "id_course"
        val COLUMN_ID_PROGRAM = "id_program"
        val COLUMN_ID_CONTENT = "id_content"
        /**
         * This column stores StatementFile.idExercise, not a separate row id.
         */
        val COLUMN_ID = "id"

        val COLUMN_URL_ORG = "url_org"
        val COLUMN_URL_LOCAL = "url_local"

        val COLUMN_EXPIRATION = "expiration"
        val COLUMN_DOWNLOAD_STATUS = "download_status"
        val COLUMN_SYNCSERVER = "syncserver"

        /**
         * The column order written here must match the offsets 0 to 8 in readEntity, because every
         * loader uses SELECT * and reads by position. Passing ifNotExists as true lets this run
         * against a table that already exists without raising an SQL error.
         */
        @JvmStatic
        fun createTable(db: SQLiteDatabase, ifNotExists: Boolean) {
            val constraint = if (ifNotExists) "IF NOT EXISTS " else ""
            db.execSQL(
                "CREATE TABLE $constraint$TABLE_NAME ( ${COLUMN_ID_COURSE} TEXT, " +
                        "${COLUMN_ID_PROGRAM} TEXT, ${COLUMN_ID_CONTENT} TEXT, ${COLUMN_ID} TEXT, " +
                        "${COLUMN_URL_ORG} TEXT, ${COLUMN_URL_LOCAL} INT, " +
                        "${COLUMN_EXPIRATION} TEXT, ${COLUMN_DOWNLOAD_STATUS} INT, ${COLUMN_SYNCSERVER} INT ) "
            )
        }

        /** Drops the underlying database table.  */
        @JvmStatic
        fun dropTable(db: SQLiteDatabase, ifExists: Boolean) {
            // With ifExists false, dropping a table that is not there makes execSQL throw.
            val sql = "DROP TABLE " + (if (ifExists) "IF EXISTS " else "") +
                    "$TABLE_NAME"
            db.execSQL(sql)
        }
    }

    override fun getTablename(): String {
        return TABLE_NAME
    }

    /**
     * Fills the given entity in place from the row at the cursor's current position, starting at
     * column offset. A null text column stays null and a null status becomes 0. syncServer is true
     * only when the stored integer is exactly 1, so a stored 2 or a null reads back as false.
     */
    fun readEntity(
        cursor: Cursor,
        entity: StatementFile,
        offset: Int
    ) {
        entity.idCourse = if (cursor.isNull(offset + 0)) null else cursor.getString(offset + 0)
        entity.idProgram = if (cursor.isNull(offset + 1)) null else cursor.getString(offset + 1)
        entity.idContent = if (cursor.isNull(offset + 2)) null else cursor.getString(offset + 2)
        entity.idExercise = if (cursor.isNull(offset + 3)) null else cursor.getString(offset + 3)
        entity.urlOrg = if (cursor.isNull(offset + 4)) null else cursor.getString(offset + 4)
        entity.urlLocal = if (cursor.isNull(offset + 5)) null else cursor.getString(offset + 5)
        entity.expiration = if (cursor.isNull(offset + 6)) null else cursor.getString(offset + 6)
        entity.statusDownload = if (cursor.isNull(offset + 7)) 0 else cursor.getInt(offset + 7)
        entity.syncServer = if ((if (cursor.isNull(offset + 8)) 0 else cursor.getInt(offset + 8)) == 1) true else false

    }

    /**
     * Returns the new row id. It returns -1 either when SQLite's insert reports failure or when an
     * exception is caught and printed. The connection is closed in both cases.
     */
    private fun insertEntity(entity: StatementFile): Long {
        open()
        return try {
            db.insert(TABLE_NAME, null, populateValues(entity))
        } catch (ex: Exception) {
            ex.printStackTrace()
            -1
        } finally {
            close()
        }
    }

    /**
     * Returns 0 without writing when a row already matches all five keys. Otherwise it returns the
     * inserted row id, or -1 on failure. hasEntity opens and closes its own read connection before
     * this method opens a write one.
     */
    override fun insertEntityIfNotExist(entity: StatementFile): Long {
        val hasEntity = hasEntity(entity)
        if (hasEntity != null) {
            return 0
        }
        open()
        var res: Long = -1
        try {
            res = db.insert(TABLE_NAME, null, populateValues(entity))
        } catch (ex: Exception) {
            ex.printStackTrace()
        } finally {
            close()
        }
        return res
    }

    /**
     * A return of 0 means the existing row was updated, but the Boolean result of updateEntity is
     * discarded. Any other value comes from insertEntity.
     */
    override fun insertOrReplace(entity: StatementFile): Long {
        val hasEntity = hasEntity(entity)
        if (hasEntity != null) {
            updateEntity(entity)
            return 0
        }
        return insertEntity(entity)
    }

    /**
     * The lookup runs only when all five key fields are non-null. If any one is null this returns
     * null, so insertOrReplace treats such an entity as new and inserts it.
     */
    override fun hasEntity(entity: StatementFile): StatementFile? {
        val id_course = entity.idCourse
        val id_program = entity.idProgram
        val id_content = entity.idContent
        val id = entity.idExercise
        val url = entity.urlOrg

        if (id_course != null && id_program != null && id_content != null && id != null && url != null) {
            return hasEntityById(id_course, id_program, id_content, id, url)
        }
        return null
    }

    /**
     * Processes entities in list order. The first exception is printed and ends the loop, so
     * entities after the failing one are not written.
     */
    override fun insertOrReplaceEntityList(entityList: List<StatementFile>) {
        try {
            entityList.forEach { entity ->
                insertOrReplace(entity)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        } finally {
            close()
        }
    }

    /**
     * Returns an empty list when the table has no rows. The filtered loaders below return null in
     * that case instead.
     */
    override fun loadAll(): List<StatementFile> {
        openForRead()
        var listOfEntities: MutableList<StatementFile> = mutableListOf()
        val query = "SELECT * FROM $TABLE_NAME"
        val cursor: Cursor = db.rawQuery(query, null)
        if (cursor.moveToFirst()) {
            listOfEntities = mutableListOf()
            do {
                var entity = StatementFile()
                readEntity(cursor, entity, 0)
                listOfEntities.add(entity)
            } while (cursor.moveToNext())
            cursor.close()
        }
        cursor.close()
        close()
        return listOfEntities
    }

    /**
     * Matches four keys but not the url. Several rows can therefore come back for one exercise,
     * one per original url. The result is null rather than an empty list when nothing matches.
     */
    fun loadAllExercises(
        idCourse: String,
        idProgram: String,
        idContent: String,
        idExercise: String
    ): ArrayList<StatementFile>? {
        openForRead()
        var listOfEntities: ArrayList<StatementFile>? = null
        val query =
            "SELECT * FROM $TABLE_NAME WHERE $COLUMN_ID_COURSE = ? " +
                    "AND $COLUMN_ID_PROGRAM = ? AND $COLUMN_ID_CONTENT = ? AND $COLUMN_ID = ?"
        val cursor: Cursor = db.rawQuery(query, arrayOf(idCourse, idProgram, idContent, idExercise))
        if (cursor.moveToFirst()) {
            listOfEntities = arrayListOf()
            do {
                var entity = StatementFile()
                readEntity(cursor, entity, 0)
                listOfEntities.add(entity)
            } while (cursor.moveToNext())
            cursor.close()
        }
        cursor.close()
        close()
        return listOfEntities
    }

    /**
     * Filters on COLUMN_ID alone. A null or empty id gives an empty list, but a valid id with no
     * rows gives null, so callers must handle both results.
     */
    fun loadAllByBook(id: String?): List<StatementFile>? {
        if (id.isNullOrEmpty()) {
            return listOf()
        }
        openForRead()
        var listOfEntities: MutableList<StatementFile>? = null
        val query =
            " SELECT * FROM $TABLE_NAME WHERE   $COLUMN_ID = ?"
        val cursor: Cursor = db.rawQuery(query, arrayOf(id))
        if (cursor.moveToFirst()) {
            listOfEntities = mutableListOf()
            do {
                var entity = StatementFile()
                readEntity(cursor, entity, 0)
                listOfEntities.add(entity)
            } while (cursor.moveToNext())
            cursor.close()
        }
        cursor.close()
        close()
        return listOfEntities
    }

    /**
     * Returns an empty list for a null or empty id, and null when no row matches.
     */
    fun loadAllByBookByStatus(id: String?, statusDownload: Int): List<StatementFile>? {
        if (id.isNullOrEmpty()) {
            return listOf()
        }
        openForRead()
        var listOfEntities: MutableList<StatementFile>? = null
        // The id is bound as a query argument, while the Int statusDownload is written straight
        // into the SQL text. For example, a status of 2 ends the query with download_status = 2.
        val query =
            " SELECT * FROM $TABLE_NAME WHERE   $COLUMN_ID = ? AND  $COLUMN_DOWNLOAD_STATUS = $statusDownload"
        val cursor: Cursor = db.rawQuery(query, arrayOf(id))
        if (cursor.moveToFirst()) {
            listOfEntities = mutableListOf()
            do {
                var entity = StatementFile()
                readEntity(cursor, entity, 0)
                listOfEntities.add(entity)
            } while (cursor.moveToNext())
            cursor.close()
        }
        cursor.close()
        close()
        return listOfEntities
    }

    /**
     * Returns only the first row matching id, url and status, or null when none matches or the id
     * is null or empty.
     */
    fun loadLocalUrl(id: String?, urlOrg: String?, statusDownload: Int): StatementFile? {
        if (id.isNullOrEmpty()) {
            return null
        }
        openForRead()
        var entity: StatementFile? = null
        val query =
            " SELECT * FROM $TABLE_NAME WHERE   $COLUMN_ID = ? AND  $COLUMN_URL_ORG = ? AND  $COLUMN_DOWNLOAD_STATUS = $statusDownload"
        val cursor: Cursor = db.rawQuery(query, arrayOf(id, "$urlOrg"))
        if (cursor.moveToFirst()) {
            entity = StatementFile()
            readEntity(cursor, entity, 0)
            cursor.close()
        }
        cursor.close()
        close()
        return entity
    }

    /**
     * Keys here must use the same column names as createTable. urlLocal is stored as given, and
     * the Boolean syncServer goes in through ContentValues' Boolean overload.
     */
    private fun populateValues(entity: StatementFile): ContentValues {
        val contentValues = ContentValues()
        contentValues.put(COLUMN_ID_COURSE, entity.idCourse)
        contentValues.put(COLUMN_ID_PROGRAM, entity.idProgram)
        contentValues.put(COLUMN_ID_CONTENT, entity.idContent)
        contentValues.put(COLUMN_ID, entity.idExercise)
        contentValues.put(COLUMN_URL_ORG, entity.urlOrg)
        contentValues.put(COLUMN_URL_LOCAL, entity.urlLocal)
        contentValues.put(COLUMN_EXPIRATION, entity.expiration)
        contentValues.put(COLUMN_DOWNLOAD_STATUS, entity.statusDownload)
        contentValues.put(COLUMN_SYNCSERVER, entity.syncServer)
        return contentValues
    }

    /**
     * Requires all five keys to be non-null and returns the first exact match, or null. hasEntity
     * and both insert paths depend on this lookup.
     */
    fun hasEntityById(
        idCourse: String, idProgram: String, idContent: String, id: String, urlOrg: String
    ): StatementFile? {
        openForRead()
        var entity: StatementFile? = null
        val query =
            "SELECT * FROM $TABLE_NAME WHERE $COLUMN_ID_COURSE = ? AND " +
                    "$COLUMN_ID_PROGRAM = ? AND $COLUMN_ID_CONTENT = ? AND $COLUMN_ID = ? AND $COLUMN_URL_ORG = ?"
        val cursor: Cursor = db.rawQuery(query, arrayOf(idCourse, idProgram, idContent, id, urlOrg))
        if (cursor.moveToFirst()) {
            entity = StatementFile()
            readEntity(cursor, entity, 0)
            cursor.close()
        }
        cursor.close()
        close()
        return entity
    }

    /**
     * Applies the caller's ContentValues to every row matching the five keys. It returns true
     * whenever no exception occurs, even if no row matched, because the count returned by update
     * is ignored. The connection is left open.
     */
    override fun updateEntity(
        entity: StatementFile,
        cv: ContentValues
    ): Boolean {
        open()
        val where =
            " $COLUMN_ID_COURSE = ? AND  " +
                    "$COLUMN_ID_PROGRAM = ? AND  " +
                    "$COLUMN_ID_CONTENT = ? AND  " +
                    "$COLUMN_ID = ? AND  " +
                    "$COLUMN_URL_ORG = ?"
        val whereArgs = arrayOf(
            "${entity.idCourse}", "${entity.idProgram}", "${entity.idContent}",
            "${entity.idExercise}", "${entity.urlOrg}"
        )
        return try {
            db.update(TABLE_NAME, cv, where, whereArgs)
            true
        } catch (ex: Exception) {
            false
        } finally {

        }
    }

    /**
     * Rewrites only the four payload columns: local url, expiration, download status and sync
     * flag. The five key columns keep their stored values. For example, an entity with
     * statusDownload 1 updates just those four fields of its matching row.
     */
    override fun updateEntity(entity: StatementFile
    ): Boolean {
        open()
        val cv = ContentValues()
        val where =
            " $COLUMN_ID_COURSE = ? AND  " +
                    "$COLUMN_ID_PROGRAM = ? AND  " +
                    "$COLUMN_ID_CONTENT = ? AND  " +
                    "$COLUMN_ID = ? AND  " +
                    "$COLUMN_URL_ORG = ?"
        val whereArgs = arrayOf(
            "${entity.idCourse}", "${entity.idProgram}", "${entity.idContent}",
            "${entity.idExercise}", "${entity.urlOrg}"
        )
        return try {
            cv.put(COLUMN_URL_LOCAL, entity.urlLocal)
            cv.put(COLUMN_EXPIRATION, entity.expiration)
            cv.put(COLUMN_DOWNLOAD_STATUS, entity.statusDownload)
            cv.put(COLUMN_SYNCSERVER, entity.syncServer)

            db.update(TABLE_NAME, cv, where, whereArgs)
            true
        } catch (ex: Exception) {
            false
        } finally {

        }
    }

    /**
     * delete returns the number of removed rows, which is never negative. The method therefore
     * returns true after any call that does not throw, including when nothing matched. It returns
     * false only through the caught exception.
     */
    override fun deleteEntity(entity: StatementFile): Boolean {
        open()
        val whereClause =
            " $COLUMN_ID_COURSE = ? AND  " +
                    "$COLUMN_ID_PROGRAM = ? AND  " +
                    "$COLUMN_ID_CONTENT = ? AND  " +
                    "$COLUMN_ID = ? AND  " +
                    "$COLUMN_URL_ORG = ?"
        val whereArgs = arrayOf(
            "${entity.idCourse}", "${entity.idProgram}", "${entity.idContent}",
            "${entity.idExercise}", "${entity.urlOrg}"
        )
        try {
            val response = db.delete(TABLE_NAME, whereClause, whereArgs) >= 0
            return response
        } catch (ex: java.lang.Exception) {

        } finally {

        }
        return false
    }

    /**
     * The always-true where clause removes every row. The result is true unless an exception is
     * caught.
     */
    override fun emptyTable(): Boolean {
        open()
        return try {
            val response = db.delete(TABLE_NAME, " 1 = 1 ", null) >= 0
            response
        } catch (ex: java.lang.Exception) {
            false
        } finally {
        }
    }

    /**
     * Removes every row like emptyTable, but it returns nothing, catches nothing and does not
     * close the connection.
     */
    fun deleteAll() {
        open()
        db.delete(TABLE_NAME, null, null)
    }
}
