/*
 * Stores Program records in a SQLite table where a row is identified by the pair of program id and
 * course id. Writes turn a Program into ContentValues with populateValues, and reads copy cursor
 * columns back by position with readEntity. Each method opens the connection itself, with open for
 * writes and openForRead for reads. The read and insert methods close it before returning, while
 * the update, delete and clear methods return with it still open. insertOrReplace and
 * insertEntityIfNotExist first look up the id pair through hasEntity, which opens and closes its
 * own connection, and then open again to update or insert.
 */
package br.com.evvomex.database

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import br.com.evvomex.model.Program

import java.util.ArrayList

@Suppress("MemberVisibilityCanBePrivate")
class ProgramDao(db: SQLiteDatabase, devOpenHelper: DaoMaster.DevOpenHelper) : AbstractDao<Program>(db, devOpenHelper) {

    companion object {

        /**
         * The column order in createTable sets the positions that readEntity reads, from id at 0
         * to is_currentweek at 10, so a new column has to be added in both places at the same
         * position.
         */
        val TABLE_NAME = "PROGRAM"
        val COLUMN_ID = "id"
        val COLUMN_ID_COURSE = "id_course"
        val COLUMN_TITLE = "title"
        val COLUMN_DESCRIPTION = "description"
        val COLUMN_ORDER = "order_pos"
        val COLUMN_AVERAGE_DURATION = "average_duration"
        val COLUMN_PAID = "paid"
        val COLUMN_DONE = "done"
        val COLUMN_ISAVALIABLE = "is_avaliable"
        val COLUMN_ISREVIEW = "is_review"
        val COLUMN_ISCURRENTWEEK = "is_currentweek"

        /** Creates the underlying database table.  */
        @JvmStatic
        fun createTable(db: SQLiteDatabase, ifNotExists: Boolean) {
            // With ifNotExists true the statement starts "CREATE TABLE IF NOT EXISTS PROGRAM ( id
            // TEXT, ...", and with false it starts "CREATE TABLE PROGRAM ( ...".
            val constraint = if (ifNotExists) "IF NOT EXISTS " else ""
            // The table declares no key or unique constraint, so the (id, id_course) pair stays
            // unique only through the existence checks made before inserting.
            db.execSQL("CREATE TABLE " + constraint + TABLE_NAME + " ( " +
                            COLUMN_ID + " TEXT, " +
                            COLUMN_ID_COURSE + " TEXT, " +
                            COLUMN_TITLE + " TEXT, " +
                            COLUMN_DESCRIPTION + " TEXT, " +
                            COLUMN_ORDER + " INT, " +
                            COLUMN_AVERAGE_DURATION + " TEXT, " +
                            COLUMN_PAID + " INT, " +
                            COLUMN_DONE + " INT, " +
                            COLUMN_ISAVALIABLE + " INT, " +
                            COLUMN_ISREVIEW + " INT, " +
                            COLUMN_ISCURRENTWEEK + " INT ) ")
        }

        /** Drops the underlying database table.  */
        @JvmStatic
        fun dropTable(db: SQLiteDatabase, ifExists: Boolean) {
            // For example, ifExists true gives "DROP TABLE IF EXISTS PROGRAM".
            val sql = "DROP TABLE " + (if (ifExists) "IF EXISTS " else "") + TABLE_NAME
            db.execSQL(sql)
        }
    }

    override fun getTablename(): String {
        return ProgramDao.TABLE_NAME
    }

    /**
     * A null id is treated as no existing row. When id is set, idCourse must also be non-null, or
     * the !! throws NullPointerException.
     */
    override fun hasEntity(entity: Program): Program? {
        return if (entity.id != null) {
            hasEntityById(entity.id!!, entity.idCourse!!)
        } else null
    }

    fun hasEntityById(id: String, idCourse: String): Program? {
        openForRead()
        var program: Program? = null

        // Both keys are bound as arguments, and only the first matching row is read.
        val select = "SELECT * FROM $TABLE_NAME WHERE ${ProgramDao.COLUMN_ID} = ? AND ${ProgramDao.COLUMN_ID_COURSE} = ?"
        val cursor = db!!.rawQuery(select, arrayOf(id, idCourse))
        if (cursor.moveToFirst()) {
            program = Program()
            readEntity(cursor, program, 0)
            cursor.close()
        }
        cursor.close()
        this.close()
        return program
    }

    /**
     * Returns the row id from SQLiteDatabase.insert, which is -1 when the insert fails, and also
     * -1 when populating or inserting throws.
     */
    private fun insertEntity(entity: Program): Long {
        open()
        var result: Long
        try {
            val cv = populateValues(entity)
            result = db!!.insert(ProgramDao.TABLE_NAME, null, cv)
        } catch (e: Exception) {
            e.printStackTrace()
            result = -1L
        }

        this.close()

        return result
    }

    /**
     * Returns 0 and writes nothing when the id pair already exists. Otherwise it returns the new
     * row id, or -1 on failure.
     */
    override fun insertEntityIfNotExist(entity: Program): Long {

        val program = hasEntity(entity)
        return if (program != null) {
            0L
        } else {
            open()
            var result: Long = -1
            try {
                val cv = populateValues(entity)
                result = db!!.insert(ProgramDao.TABLE_NAME, null, cv)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            this.close()

            result
        }
    }

    /**
     * Returns 0 when an existing row was updated, otherwise the new row id, or -1 if the update or
     * insert failed.
     */
    override fun insertOrReplace(entity: Program): Long {

        // The lookup has closed the connection by the time updateEntity or insertEntity reopens
        // it.
        val program = hasEntity(entity)
        return if (program != null) {
            if (updateEntity(entity)) 0L else -1L
        } else {
            this.insertEntity(entity)
        }
    }

    /**
     * A returned -1 for one item does not stop the loop, but an exception skips all the items
     * after it. The finally block closes the connection in both cases.
     */
    override fun insertOrReplaceEntityList(entityList: List<Program>) {


        try {
            for (program in entityList) {
                insertOrReplace(program)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            this.close()
        }


    }

    /**
     * Writes the ContentValues supplied by the caller. The result is true whenever update does not
     * throw, even when no row matched.
     */
    override fun updateEntity(entity: Program, cv: ContentValues): Boolean {

        open()
        var result = false
        try {
            val where = " $COLUMN_ID = ? AND $COLUMN_ID_COURSE = ?"
            // String templates turn a null id or idCourse into the text "null", so the WHERE
            // clause then matches only rows stored with that literal text.
            val whereArgs = arrayOf("${entity.id}", "${entity.idCourse}")

            db!!.update(ProgramDao.TABLE_NAME, cv, where, whereArgs)

            result = true
        } catch (e: Exception) {
            result = false
        }


        return result
    }

    override fun updateEntity(entity: Program): Boolean {

        open()
        // Unlike populateValues, this leaves out id and id_course, so an update never changes a
        // row's key.
        val cv = ContentValues()
        var result = false
        try {

            val where = " $COLUMN_ID = ? AND $COLUMN_ID_COURSE = ?"
            val whereArgs = arrayOf("${entity.id}", "${entity.idCourse}")

            cv.put(ProgramDao.COLUMN_PAID, entity.paid)
            cv.put(ProgramDao.COLUMN_TITLE, entity.title)
            cv.put(ProgramDao.COLUMN_DESCRIPTION, entity.description)
            cv.put(ProgramDao.COLUMN_ORDER, entity.order)
            cv.put(ProgramDao.COLUMN_AVERAGE_DURATION, entity.averageDuration)
            cv.put(ProgramDao.COLUMN_PAID, entity.paid)
            cv.put(ProgramDao.COLUMN_DONE, entity.done)
            // Boolean flags are stored as 1 or 0 in the INT columns, which readEntity turns back
            // into booleans by comparing with 1.
            cv.put(ProgramDao.COLUMN_ISAVALIABLE, entity.isAvailable)
            cv.put(ProgramDao.COLUMN_ISREVIEW, entity.isReview)
            cv.put(ProgramDao.COLUMN_ISCURRENTWEEK, entity.isCurrentWeek)

            db!!.update(ProgramDao.TABLE_NAME, cv, where, whereArgs)

            result = true
        } catch (e: Exception) {
            result = false
        }


        return result
    }

    override fun deleteEntity(entity: Program): Boolean {

        open()
        var result = false
        try {
            val where = " $COLUMN_ID = ? AND $COLUMN_ID_COURSE = ?"
            val whereArgs = arrayOf("${entity.id}", "${entity.idCourse}")

            // delete returns the number of rows removed, so the result is true even when nothing
            // matched, for example a count of 0.
            val retorno = db!!.delete(ProgramDao.TABLE_NAME, where, whereArgs)
            result = retorno >= 0
        } catch (e: Exception) {
            result = false
        }

        return result
    }

    override fun emptyTable(): Boolean {
        open()
        var result = false
        try {
            // The always-true condition matches every row, so delete returns the full row count
            // instead of the 0 that a null clause gives on older SQLite versions.
            val where = " 1 = 1 "

            val retorno = db!!.delete(ProgramDao.TABLE_NAME, where, null)
            result = retorno >= 0
        } catch (e: Exception) {
            result = false
        }

        return result
    }

    override fun loadAll(): MutableList<Program> {
        openForRead()
        // An empty table returns an empty list, never null.
        var list: MutableList<Program> = ArrayList()
        val select = "SELECT * FROM " + ProgramDao.TABLE_NAME
        val cursor = db!!.rawQuery(select, null)
        if (cursor.moveToFirst()) {
            list = ArrayList()
            do {
                val program = Program()
                readEntity(cursor, program, 0)
                list.add(program)
            } while (cursor.moveToNext())
            cursor.close()
        }
        cursor.close()
        this.close()
        return list
    }

    /**
     * Rows come back in whatever order SQLite returns them, because order_pos is not used in the
     * query.
     */
    fun loadAllFromCourse(idCourse: String): MutableList<Program> {
        openForRead()
        var list: MutableList<Program> = ArrayList()

        val select = "SELECT * FROM $TABLE_NAME WHERE ${ProgramDao.COLUMN_ID_COURSE} = ?"
        val cursor = db!!.rawQuery(select, arrayOf(idCourse))
        if (cursor.moveToFirst()) {
            list = ArrayList()
            do {
                val program = Program()
                readEntity(cursor, program, 0)
                list.add(program)
            } while (cursor.moveToNext())
            cursor.close()
        }

        cursor.close()

        this.close()

        return list
    }

    /**
     * Only the program id is matched, so when the same id exists under several courses, the first
     * row found is returned.
     */
    fun loadProgramById(idProgram: String): Program? {
        openForRead()
        var program: Program? = null

        val select = "SELECT * FROM $TABLE_NAME WHERE ${ProgramDao.COLUMN_ID} = ?"
        val cursor = db!!.rawQuery(select, arrayOf(idProgram))
        if (cursor.moveToFirst()) {
            program = Program()
            readEntity(cursor, program, 0)
            cursor.close()
        }
        cursor.close()
        this.close()
        return program
    }


    /**
     * Removes every row and reports no count. Exceptions from delete reach the caller.
     */
    fun deleteAll() {
        open()
        db!!.delete(ProgramDao.TABLE_NAME, null, null)
    }

    /**
     * offset moves every column index, and with offset 0 and SELECT * the indices follow the
     * createTable order. NULL text becomes null, a NULL order becomes 0, and a flag is true only
     * when it holds exactly 1, so a NULL or 2 gives false.
     */
    fun readEntity(cursor: Cursor, entity: Program, offset: Int) {
        entity.id = if (cursor.isNull(offset + 0)) null else cursor.getString(offset + 0)
        entity.idCourse = if (cursor.isNull(offset + 1)) null else cursor.getString(offset + 1)
        entity.title = if (cursor.isNull(offset + 2)) null else cursor.getString(offset + 2)
        entity.description = if (cursor.isNull(offset + 3)) null else cursor.getString(offset + 3)
        entity.order = if (cursor.isNull(offset + 4)) 0 else cursor.getInt(offset + 4)
        entity.averageDuration = if (cursor.isNull(offset + 5)) null else cursor.getString(offset + 5)
        entity.paid = (if (cursor.isNull(offset + 6)) 0 else cursor.getInt(offset + 6)) == 1
        entity.done = (if (cursor.isNull(offset + 7)) 0 else cursor.getInt(offset + 7)) == 1
        entity.isAvailable = (if (cursor.isNull(offset + 8)) 0 else cursor.getInt(offset + 8)) == 1
        entity.isReview = (if (cursor.isNull(offset + 9)) 0 else cursor.getInt(offset + 9)) == 1
        entity.isCurrentWeek = (if (cursor.isNull(offset + 10)) 0 else cursor.getInt(offset + 10)) == 1
    }

    /**
     * Builds the full row including both key columns, and the insert paths use it.
     */
    private fun populateValues(entity: Program): ContentValues {
        val cv = ContentValues()
        cv.put(ProgramDao.COLUMN_ID, entity.id)
        cv.put(ProgramDao.COLUMN_ID_COURSE, entity.idCourse)
        cv.put(ProgramDao.COLUMN_TITLE, entity.title)
        cv.put(ProgramDao.COLUMN_DESCRIPTION, entity.description)
        cv.put(ProgramDao.COLUMN_ORDER, entity.order)
        cv.put(ProgramDao.COLUMN_AVERAGE_DURATION, entity.averageDuration)
        cv.put(ProgramDao.COLUMN_PAID, entity.paid)
        cv.put(ProgramDao.COLUMN_DONE, entity.done)
        cv.put(ProgramDao.COLUMN_ISAVALIABLE, entity.isAvailable)
        cv.put(ProgramDao.COLUMN_ISREVIEW, entity.isReview)
        cv.put(ProgramDao.COLUMN_ISCURRENTWEEK, entity.isCurrentWeek)

        return cv
    }
}
