/*
 * Stores Lesson objects in the LESSON SQLite table and reads them back. Writes turn a Lesson into
 * ContentValues, and reads map cursor rows back by column position, so the column order set in
 * createTable must match the indexes used in readEntity. Each instance method first calls open or
 * openForRead from AbstractDao, then runs one query or write; the read and insert methods call
 * close afterwards. insertOrReplace looks a lesson up by id and then either updates the row or
 * inserts a new one, and insertOrReplaceEntityList runs it for each lesson in a list.
 */
package br.com.evvomex.database

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import br.com.evvomex.model.Lesson

/**
 * Passes the database and the helper to AbstractDao, which supplies the db field and the open,
 * openForRead and close calls used below.
 */
class LessonDao(db: SQLiteDatabase, devOpenHelper: DaoMaster.DevOpenHelper) : AbstractDao<Lesson>(db, devOpenHelper) {

    companion object {
        /**
         * Table and column names used in every SQL string here; changing one changes the schema
         * and the queries at the same time.
         */
        var TABLE_NAME: String = "LESSON"
        var COLUMN_ID: String = "id"
        var COLUMN_PAID: String = "paid"
        var COLUMN_DURATION: String = "duration"
        var COLUMN_SLUG: String = "slug"
        var COLUMN_TITLE: String = "title"
        var COLUMN_DESCRIPTION: String = "description"
        var COLUMN_REVIEW: String = "review"
        var COLUMN_SAMBATOKEN: String = "sambatoken"
        var COLUMN_DONE: String = "done"
        var COLUMN_BLOCKED: String = "blocked"
        var COLUMN_TEACHER: String = "teacher"
        var COLUMN_SUBAREA_SLUG : String = "subarea_slug"
        var COLUMN_EXPIRATION: String = "expiration"
        var COLUMN_DOWNLOAD_STATUS: String = "download_status"
        var COLUMN_SYNCSERVER: String = "syncserver"

        /**
         * With ifNotExists true this runs "CREATE TABLE IF NOT EXISTS LESSON (...)". No key or
         * unique constraint is declared, so one row per id holds only because inserts go through
         * hasEntity. Booleans are stored as INT columns.
         */
        @JvmStatic
        fun createTable(db: SQLiteDatabase, ifNotExists: Boolean){
            val constraint: String = if(ifNotExists) "IF NOT EXISTS " else ""
            db.execSQL("CREATE TABLE " + constraint + "$TABLE_NAME " +
                    " ( $COLUMN_ID TEXT, " +
                    " $COLUMN_PAID INT, " +
                    " $COLUMN_DURATION INT, " +
                    " $COLUMN_SLUG TEXT, " +
                    " $COLUMN_TITLE TEXT, " +
                    " $COLUMN_DESCRIPTION TEXT, " +
                    " $COLUMN_REVIEW TEXT, " +
                    " $COLUMN_SAMBATOKEN TEXT, " +
                    " $COLUMN_DONE INT, " +
                    " $COLUMN_BLOCKED INT, " +
                    " $COLUMN_TEACHER TEXT, " +
                    " $COLUMN_SUBAREA_SLUG TEXT, " +
                    " $COLUMN_EXPIRATION TEXT, "+
                    " $COLUMN_DOWNLOAD_STATUS INT, " +
                    " $COLUMN_SYNCSERVER INT ) ")
        }

        /**
         * With ifExists true this runs "DROP TABLE IF EXISTS LESSON"; without it, dropping a
         * missing table throws.
         */
        @JvmStatic
        fun dropTable(db: SQLiteDatabase, ifExists: Boolean){
            val constraint: String = if (ifExists) "IF EXISTS " else ""
            db.execSQL("DROP TABLE " + constraint + "$TABLE_NAME")
        }

    }

    /**
     * A lesson with a null id always counts as absent, so insertOrReplace inserts it as a new row.
     */
    override fun hasEntity(entity: Lesson): Lesson? {
        var retEntity: Lesson? = null
        if(entity.id != null)
            retEntity = entity.id?.let { hasEntityById(it) }

        return retEntity
    }

    /**
     * Looks up a row by exact id match and returns it as a new Lesson, or null when no row
     * matches.
     */
    fun hasEntityById(id: String): Lesson? {
        openForRead()
        val sql: String = "SELECT * FROM ${TABLE_NAME} WHERE $COLUMN_ID = ?"
        val cursor: Cursor = db.rawQuery(sql, arrayOf(id))

        var retLesson: Lesson? = null

        // Only the first matching row is mapped; any later rows with the same id are ignored.
        if (cursor.moveToFirst()) {
            retLesson = Lesson()
            readEntity(cursor, retLesson, 0)
            cursor.close()
        }

        cursor.close()
        close()
        return retLesson
    }

    /**
     * Returns the new rowid from db.insert, or -1 when the insert fails or throws.
     */
    private fun insertEntity(entity: Lesson): Long {
        open()
        var retData = -1L
        try {
            retData = db.insert(TABLE_NAME, null, populateValues(entity))
        }catch (ex: Exception){ex.printStackTrace()}
        close()
        return retData
    }


    /**
     * Returns 0 when the lesson already exists and nothing is written, -1 on failure, and
     * otherwise the new rowid. SQLite rowids start at 1, so 0 always means skipped.
     */
    override fun insertEntityIfNotExist(entity: Lesson): Long {
        //Skip if the lesson is already in the DB
        if (hasEntity(entity) != null)
            return 0L

        open()
        var retData = -1L
        try {

            retData = db.insert(TABLE_NAME, null, populateValues(entity))
        }catch (ex: Exception){ex.printStackTrace()}
        close()
        return retData
    }

    /**
     * Returns 0 after an update whatever the update's result, or insertEntity's rowid for a new
     * lesson, so callers cannot tell a failed update from a successful one.
     */
    override fun insertOrReplace(entity: Lesson): Long {
        if (hasEntity(entity) != null) {
            updateEntity(entity)
            return 0L
        }
        return insertEntity(entity)
    }

    override fun getTablename(): String {
        return TABLE_NAME
    }

    /**
     * Boolean fields such as paid, done and syncServer are bound as 1 or 0. The blocked and
     * teacher columns are not set, so newly inserted rows hold NULL there.
     */
    private fun populateValues(entity: Lesson): ContentValues {
        val cv = ContentValues()

        cv.put(COLUMN_ID, entity.id)
        cv.put(COLUMN_PAID, entity.paid)
        cv.put(COLUMN_DURATION, entity.duration)
        cv.put(COLUMN_SLUG, entity.slug)
        cv.put(COLUMN_TITLE, entity.title)
        cv.put(COLUMN_DESCRIPTION, entity.description)
        cv.put(COLUMN_REVIEW, entity.review)
        cv.put(COLUMN_SAMBATOKEN, entity.sambatech_token)
        cv.put(COLUMN_DONE, entity.done)
        cv.put(COLUMN_SUBAREA_SLUG, entity.subarea_slug)
        cv.put(COLUMN_EXPIRATION, entity.expiration)
        cv.put(COLUMN_DOWNLOAD_STATUS, entity.statusDownload)
        cv.put(COLUMN_SYNCSERVER, entity.syncServer)

        return cv
    }

    /**
     * An exception stops the loop: lessons already written stay in the table, and the rest are
     * skipped. close runs in finally either way.
     */
    override fun insertOrReplaceEntityList(entityList: List<Lesson>) {
        try {
            for (lesson: Lesson in entityList)
                this.insertOrReplace(lesson)
        } catch (ex: Exception){
            ex.printStackTrace()
        } finally {
            close()
        }
    }

    /**
     * The caller chooses which columns to write. The result is true whenever no exception occurs,
     * even if no row had this id. A null id is turned into the text "null" by toString.
     */
    override fun updateEntity(entity: Lesson, cv: ContentValues): Boolean{
        open()
        val where = " $COLUMN_ID = ?"
        var retData = false
        try {
            db.update(TABLE_NAME, cv, where, arrayOf(entity.id.toString()))
            retData = true
        } catch (ex: Exception){
            // failure is reported through the return value
        }

        return retData
    }

    /**
     * Rewrites every column that populateValues sets except id, which serves only as the key in
     * the where clause.
     */
    override fun updateEntity(entity: Lesson): Boolean {
        open()
        val cv = ContentValues()
        val where = " $COLUMN_ID = ?"
        var retData = false
        try {
            cv.put(COLUMN_PAID, entity.paid)
            cv.put(COLUMN_DURATION, entity.duration)
            cv.put(COLUMN_SLUG, entity.slug)
            cv.put(COLUMN_TITLE, entity.title)
            cv.put(COLUMN_DESCRIPTION, entity.description)
            cv.put(COLUMN_REVIEW, entity.review)
            cv.put(COLUMN_SAMBATOKEN, entity.sambatech_token)
            cv.put(COLUMN_DONE, entity.done)
            cv.put(COLUMN_SUBAREA_SLUG, entity.subarea_slug)
            cv.put(COLUMN_EXPIRATION, entity.expiration)
            cv.put(COLUMN_DOWNLOAD_STATUS, entity.statusDownload)
            cv.put(COLUMN_SYNCSERVER, entity.syncServer)

            db.update(TABLE_NAME, cv, where, arrayOf(entity.id.toString()))

            retData = true
        } catch (ex: Exception){
            // failure is reported through the return value
        }
        return retData
    }

    /**
     * db.delete returns a row count that is never negative, so this returns true whenever no
     * exception occurs, including when nothing was deleted.
     */
    override fun deleteEntity(entity: Lesson): Boolean {
        open()
        val where = " $COLUMN_ID = ?"
        var retData = false
        try {

            if(db.delete(TABLE_NAME, where, arrayOf(entity.id.toString())) >= 0)
                retData = true

        } catch (ex: Exception){
            // failure is reported through the return value
        }
        return retData
    }

    /**
     * Returns an empty list, not null, when the table has no rows.
     */
    override fun loadAll(): List<Lesson> {
        openForRead()
        var retList: MutableList<Lesson> = ArrayList()
        val sql = "SELECT * FROM ${TABLE_NAME}"
        val cursor = db!!.rawQuery(sql, null) ?: throw NullPointerException()

        if (cursor.moveToFirst()) {
            retList = ArrayList()

            do{
                val nextEntity = Lesson()
                readEntity(cursor, nextEntity, 0)
                retList.add(nextEntity)
            }while (cursor.moveToNext())

            cursor.close()
        }

        cursor.close()
        close()

        return retList
    }

    /**
     * Returns the lessons whose subarea_slug equals the argument, or an empty list when none
     * match.
     */
    fun loadAllByArea(slug_subarea: String): List<Lesson> {
        openForRead()
        var retList: MutableList<Lesson> = ArrayList()
        val sql = "SELECT * FROM $TABLE_NAME  WHERE  $COLUMN_SUBAREA_SLUG = ?"

        val cursor = db.rawQuery(sql, arrayOf(slug_subarea)) ?: throw NullPointerException()

        if (cursor.moveToFirst()) {
            retList = ArrayList()

            do{
                val nextEntity = Lesson()
                readEntity(cursor, nextEntity, 0)
                retList.add(nextEntity)
            }while (cursor.moveToNext())
            cursor.close()
        }

        cursor.close()
        close()

        return retList
    }


    /**
     * Both the id and the token must match. Returns null when no row matches.
     */
    fun loadByIdToken(id: String, sambaToken: String): Lesson? {
        openForRead()

        var retData: Lesson? = null
        val sql = "SELECT * FROM $TABLE_NAME " +
                " WHERE  $COLUMN_ID = ?  AND $COLUMN_SAMBATOKEN = ?"

        val cursor = db.rawQuery(sql, arrayOf(id, sambaToken)) ?: throw NullPointerException()

        if(cursor.moveToFirst()) {
            retData = Lesson()
            readEntity(cursor, retData, 0)
            cursor.close()
        }

        cursor.close()
        close()
        return retData
    }

    /**
     * Reads columns by position starting at offset. Every caller here passes 0 with SELECT *, so
     * index 0 is id and index 14 is syncserver, following createTable. A nonzero offset would let
     * the same mapping read a cursor whose lesson columns start later.
     */
    fun readEntity(cursor: Cursor, entity: Lesson, offset: Int){
        entity.id = if (cursor.isNull(offset + 0)) null else cursor.getString(offset + 0)
        // A NULL value becomes 0, and only an exact 1 maps to true, so 0, 2 or NULL all give
        // false.
        entity.paid = (if (cursor.isNull(offset + 1)) 0 else cursor.getInt(offset + 1)) == 1
        entity.duration = if (cursor.isNull(offset + 2)) 0 else cursor.getInt(offset + 2)
        entity.slug = if (cursor.isNull(offset + 3)) null else cursor.getString(offset + 3)
        entity.title = if (cursor.isNull(offset + 4)) null else cursor.getString(offset + 4)
        entity.description = if (cursor.isNull(offset + 5)) null else cursor.getString(offset + 5)
        entity.review = if (cursor.isNull(offset + 6)) null else cursor.getString(offset + 6)
        entity.sambatech_token = if (cursor.isNull(offset + 7)) null else cursor.getString(offset + 7)
        entity.done = (if (cursor.isNull(offset + 8)) 0 else cursor.getInt(offset + 8)) == 1
        // the blocked column is read but not stored in the entity
        if (!cursor.isNull(offset + 9)) cursor.getInt(offset + 9)
        // Index 10, the teacher column, is skipped, so index 11 is subarea_slug.
        entity.subarea_slug = if (cursor.isNull(offset + 11)) null else cursor.getString(offset + 11)
        entity.expiration = if (cursor.isNull(offset + 12)) null else cursor.getString(offset + 12)
        entity.statusDownload = if (cursor.isNull(offset + 13)) 0 else cursor.getInt(offset + 13)
        entity.syncServer = (if(cursor.isNull(offset+14)) 0 else cursor.getInt(offset+14)) == 1
    }

    /**
     * The where clause "1 = 1" matches every row, so all lessons are removed. Returns true
     * whenever no exception occurs.
     */
    override fun emptyTable(): Boolean {
        open()
        var retData = false
        try {
            if (db.delete(TABLE_NAME, " 1 = 1 ", null) >= 0)
                retData = true
        } catch (ex: Exception) {
            // failure is reported through the return value
        }
        return retData
    }



    /**
     * A null where clause deletes every row. Unlike emptyTable, an exception here reaches the
     * caller.
     */
    fun deleteAll(){
        open()
        db.delete(TABLE_NAME,null,null)
    }
    /**
     * Returns null, not an empty list, when no row matches. The Int is written into the SQL as a
     * number, so 2 gives "download_status = 2".
     */
    fun loadAllByStatus(statusDownload:Int): List<Lesson>?{
        openForRead()
        var  retList: MutableList<Lesson>? = null
        val sql = "SELECT * FROM $TABLE_NAME " +
                " WHERE $COLUMN_DOWNLOAD_STATUS = $statusDownload"

        val cursor = db!!.rawQuery(sql, null) ?: throw NullPointerException()

        if (cursor.moveToFirst()) {
            retList = ArrayList()

            do{
                val nextEntity = Lesson()
                readEntity(cursor, nextEntity, 0)
                retList.add(nextEntity)
            }while (cursor.moveToNext())
            cursor.close()
        }

        cursor.close()
        close()

        return retList
    }

    /**
     * Returns lessons stored with syncserver 0, which is how false is written; rows where it is
     * NULL do not match. Returns null when none match.
     */
    fun loadAllNotSynced(): List<Lesson>?{
        openForRead()
        var  retList: MutableList<Lesson>? = null
        val sql = "SELECT * FROM $TABLE_NAME " +
                " WHERE $COLUMN_SYNCSERVER = 0"

        val cursor = db!!.rawQuery(sql, null) ?: throw NullPointerException()

        if (cursor.moveToFirst()) {
            retList = ArrayList()

            do{
                val nextEntity = Lesson()
                readEntity(cursor, nextEntity, 0)
                retList.add(nextEntity)
            }while (cursor.moveToNext())
            cursor.close()
        }

        cursor.close()
        close()

        return retList
    }


}
