/*
 * Stores and reads Alternative records in the ALTERNATIVE table of an SQLiteDatabase, using the
 * open, openForRead and close helpers inherited from AbstractDao around each query. Entities are
 * written through ContentValues built by populateValues, and rows come back through readEntity,
 * whose column offsets follow the column order set in createTable. insertOrReplace looks a row up
 * by id through hasEntity and hasEntityById, then updates it or inserts a new one.
 */
package br.com.evvomex.database

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import br.com.evvomex.model.Alternative

class AlternativeDao(db: SQLiteDatabase,
                     devOpenHelper: DaoMaster.DevOpenHelper)
    : AbstractDao<Alternative>(db, devOpenHelper) {

    /**
     * Applies the caller's values to rows whose id equals entity._id; returns true whenever no
     * exception is thrown, even if no row matched.
     */
    override fun updateEntity(entity: Alternative, cv: ContentValues): Boolean {
        open()
        val where = " $COLUMN_ID = ?"
        try {
            db.update(TABLE_NAME, cv, where, arrayOf("${entity._id}"))
            return true
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * Only the three non-key columns are written, so the stored id itself is left unchanged.
     */
    override fun updateEntity(entity: Alternative): Boolean {
        open()
        val cv = ContentValues()
        val where = " $COLUMN_ID = ?"
        try {
            cv.put(COLUMN_ID_EXERCISE, entity.idExercise)
            cv.put(COLUMN_TEXT, entity.text)
            cv.put(COLUMN_CORRECT, entity.correct)
            db.update(TABLE_NAME, cv, where, arrayOf("${entity._id}"))
            return true
        } catch (e: Exception) {
            return false
        }
    }

    override fun deleteEntity(entity: Alternative): Boolean {
        open()
        return try {
            val whereClause = " $COLUMN_ID = ?"
            val result = db.delete(TABLE_NAME, whereClause, arrayOf("${entity._id}"))
            // delete returns the count of removed rows, so this is true for any run without an
            // exception, including a count of zero.
            result >= 0
        } catch (e: Exception) {
            false
        }
    }

    /**
     * readEntity runs at offset 0 because SELECT * returns the columns in createTable order; an
     * empty table gives an empty list.
     */
    override fun loadAll(): MutableList<Alternative> {
        var list: MutableList<Alternative> = mutableListOf()
        openForRead()
        val sql = "SELECT * FROM $TABLE_NAME"
        val cursor = db.rawQuery(sql, null)

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                list = mutableListOf()
                do {
                    val entity = Alternative()
                    readEntity(cursor, entity, 0)
                    list.add(entity)
                } while (cursor.moveToNext())
                cursor.close()
            }
            cursor.close()
            close()
            return list
        } else {
            throw NullPointerException()
        }
    }

    /**
     * Same row mapping as loadAll, limited to rows whose id_exercise matches the bound parameter.
     */
    fun loadAllExerciseAlternatives(idExercise: String): MutableList<Alternative> {
        var list: MutableList<Alternative> = mutableListOf()
        openForRead()
        val sql = "SELECT * FROM $TABLE_NAME WHERE $COLUMN_ID_EXERCISE = ?"
        val cursor = db.rawQuery(sql, arrayOf(idExercise))

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                list = mutableListOf()
                do {
                    val entity = Alternative()
                    readEntity(cursor, entity, 0)
                    list.add(entity)
                } while (cursor.moveToNext())
                cursor.close()
            }
            cursor.close()
            close()
            return list
        } else {
            throw NullPointerException()
        }
    }

    /**
     * Reads four consecutive columns starting at offset; correct is true only when the column
     * reads as integer 1, and a NULL gives false, so a stored true (written as 1) round-trips.
     */
    fun readEntity(cursor: Cursor, entity: Alternative, offset: Int) {
        with(entity) {
            _id = if (cursor.isNull(offset + 0)) null else cursor.getString(offset + 0)
            idExercise = if (cursor.isNull(offset + 1)) null else cursor.getString(offset + 1)
            text = if (cursor.isNull(offset + 2)) null else cursor.getString(offset + 2)
            correct = if (cursor.isNull(offset + 3)) false else cursor.getInt(offset + 3) == 1
        }
    }

    override fun emptyTable(): Boolean {
        open()
        return try {
            // The condition 1 = 1 matches every row, so the table is emptied and true is returned
            // unless an exception occurs.
            val result = db.delete(TABLE_NAME, " 1 = 1 ", null)
            result >= 0
        } catch (e: Exception) {
            false
        }
    }

    /**
     * A null where clause removes all rows; any exception reaches the caller.
     */
    fun deleteAll() {
        open()
        db.delete(TABLE_NAME, null, null)
    }

    companion object {
        val TABLE_NAME = "ALTERNATIVE"

        val COLUMN_ID = "id"
        val COLUMN_ID_EXERCISE = "id_exercise"
        val COLUMN_TEXT = "text"
        val COLUMN_CORRECT = "correct"

        /**
         * Every column is TEXT and none is a key, so id uniqueness rests on the hasEntity checks
         * in the insert methods.
         */
        @JvmStatic
        fun createTable(db: SQLiteDatabase, ifNotExists: Boolean) {
            val constraint = if (ifNotExists) "IF NOT EXISTS " else ""
            db.execSQL("CREATE TABLE $constraint$TABLE_NAME ( "
                    + "$COLUMN_ID TEXT, "
                    + "$COLUMN_ID_EXERCISE TEXT, "
                    + "$COLUMN_TEXT TEXT, "
                    + "$COLUMN_CORRECT TEXT ) "
            )
        }

        @JvmStatic
        fun dropTable(db: SQLiteDatabase, ifExists: Boolean) {
            // With ifExists true this builds DROP TABLE IF EXISTS ALTERNATIVE.
            val sql = "DROP TABLE ${if (ifExists) "IF EXISTS " else ""}$TABLE_NAME"
            db.execSQL(sql)
        }
    }

    override fun getTablename(): String {
        return TABLE_NAME
    }

    /**
     * Gives the new row id, or -1 when insert fails or throws.
     */
    private fun insertEntity(entity: Alternative): Long {
        open()
        val result = try {
            db.insert(TABLE_NAME, null, populateValues(entity))
        } catch (e: Exception) {
            e.printStackTrace()
            -1L
        }
        close()
        return result
    }

    override fun insertEntityIfNotExist(entity: Alternative): Long {
        // A row with the same id yields 0 without inserting; an entity with a null _id always goes
        // on to insert.
        if (hasEntity(entity) != null) return 0
        open()
        var result = -1L
        try {
            result = db.insert(TABLE_NAME, null, populateValues(entity))
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        close()
        return result
    }

    /**
     * Returns 0 after updating an existing id, otherwise the insert result.
     */
    override fun insertOrReplace(entity: Alternative): Long {
        if (hasEntity(entity) != null) {
            updateEntity(entity)
            return 0
        }
        return insertEntity(entity)
    }

    override fun hasEntity(entity: Alternative): Alternative? {
        // A null _id gives null without running a query.
        return entity._id?.let { id -> hasEntityById(id) }
    }

    /**
     * Only the first matching row is read if several share the id.
     */
    fun hasEntityById(id: String): Alternative? {
        openForRead()
        val sql = "SELECT * FROM $TABLE_NAME WHERE $COLUMN_ID = ?"
        val c = db.rawQuery(sql, arrayOf(id))
        c ?: throw NullPointerException()
        var entity: Alternative? = null
        if (c.moveToFirst()) {
            entity = Alternative()
            readEntity(c, entity, 0)
            c.close()
        }
        c.close()
        close()
        return entity
    }

    /**
     * Includes the id column, unlike the field-only update in updateEntity.
     */
    private fun populateValues(entity: Alternative): android.content.ContentValues {
        val cv = android.content.ContentValues()
        cv.put(COLUMN_ID, entity._id)
        cv.put(COLUMN_ID_EXERCISE, entity.idExercise)
        cv.put(COLUMN_TEXT, entity.text)
        cv.put(COLUMN_CORRECT, entity.correct)
        return cv
    }

    /**
     * Entities are handled in list order; an exception stops the remaining ones, and close runs
     * either way.
     */
    override fun insertOrReplaceEntityList(entityList: List<Alternative>) {
        try {
            entityList.forEach { entity ->
                insertOrReplace(entity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            close()
        }
    }

}
