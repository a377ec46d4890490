/*
 * Keeps subareas in the SUBAREA table; each one is found by a text id and tied to its parent area
 * through area_slug. hasEntity looks a subarea up by id, and insertOrReplace and
 * insertEntityIfNotExist use that lookup to choose between updating and inserting. Through this,
 * id acts as the key even though the table declares none. populateValues and readEntity convert
 * between Subarea objects and rows, and readEntity relies on SELECT * returning columns in
 * createTable's order. loadAllFromArea narrows the rows to one parent area.
 */
package br.com.evvomex.database

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import br.com.evvomex.model.Subarea

import java.util.ArrayList

class SubareaDao(db: SQLiteDatabase, devOpenHelper: DaoMaster.DevOpenHelper) : AbstractDao<Subarea>(db, devOpenHelper) {

    companion object {
        val TABLE_NAME = "SUBAREA"
        val COLUMN_ID = "id"
        val COLUMN_SLUG = "slug"
        val COLUMN_TITLE = "title"
        val COLUMN_AREA_SLUG = "area_slug"


        /**
         * All four columns are TEXT with no key, so uniqueness of id rests only on the hasEntity
         * check done before inserts.
         */
        @JvmStatic
        fun createTable(db: SQLiteDatabase, ifNotExists: Boolean) {
            val constraint: String = if (ifNotExists) "IF NOT EXISTS " else ""
            db.execSQL("CREATE TABLE " +
                    constraint + TABLE_NAME + " ( " +
                    COLUMN_ID + " TEXT, " +
                    COLUMN_SLUG + " TEXT, " +
                    COLUMN_TITLE + " TEXT, "+
                    COLUMN_AREA_SLUG + " TEXT ) ")
        }

        @JvmStatic
        fun dropTable(db: SQLiteDatabase, ifExists: Boolean) {
            val sql: String = "DROP TABLE " + (if (ifExists) "IF EXISTS " else "") + TABLE_NAME
            db.execSQL(sql)
        }
    }

    /**
     * A null id returns null without querying, which sends insertOrReplace down the insert path.
     */
    override fun hasEntity(entity: Subarea): Subarea? {
        return entity.id?.let { hasEntityById(it) }
    }

    /**
     * Returns only the first matching row when duplicates exist, or null when none match. It opens
     * and closes the database itself.
     */
    fun hasEntityById(id: String): Subarea? {
        openForRead()

        var subarea: Subarea? = null
        val selectQuery = "SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_ID + " = ?"

        val cursor = db.rawQuery(selectQuery, arrayOf(id)) ?: throw NullPointerException()
        if (cursor.moveToFirst()) {
            subarea = Subarea()
            readEntity(cursor, subarea, 0)
        }
        cursor.close()
        close()

        return subarea
    }


    /**
     * Returns the new row id, or -1 when insert fails or throws. The exception is printed, not
     * rethrown.
     */
    private fun insertEntity(subarea: Subarea): Long {
        var id: Long = -1
        open()
        try {
            id = db.insert(TABLE_NAME, null, populateValues(subarea))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        close()
        return id
    }

    /**
     * Returns 0 without writing when a row with this id already exists.
     */
    override fun insertEntityIfNotExist(entity: Subarea): Long {
        if (hasEntity(entity) != null) {
            return 0
        }

        var id: Long = -1
        open()
        try {
            id = db.insert(TABLE_NAME, null, populateValues(entity))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        close()
        return id
    }

    /**
     * The lookup and the write are separate calls, each opening the database on its own. The
     * update path always returns 0.
     */
    override fun insertOrReplace(entity: Subarea): Long {
        if (hasEntity(entity) != null) {
            updateEntity(entity)
            return 0
        } else {
            return insertEntity(entity)
        }
    }

    override fun getTablename(): String {
        return TABLE_NAME
    }

    /**
     * Deletes every row carrying this id, duplicates included. The count is never negative, so
     * status is true unless delete throws, even when no row matched.
     */
    override fun deleteEntity(entity: Subarea): Boolean {
        open()

        val where = " " + COLUMN_ID + " = ?"
        var status = false
        try {
            // A null id becomes the text "null" here and is compared as such.
            val rows = db.delete(TABLE_NAME, where, arrayOf(entity.id.toString()))
            status = rows >= 0
        } catch (e: Exception) {

        }

        return status
    }

    override fun loadAll(): List<Subarea> {
        openForRead()

        lateinit var listSubarea : ArrayList<Subarea>
        val selectQuery = "SELECT * FROM " + TABLE_NAME

        val cursor = db.rawQuery(selectQuery, null) ?: throw NullPointerException()
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            listSubarea = ArrayList()
            do {
                val subarea = Subarea()
                readEntity(cursor, subarea, 0)
                listSubarea.add(subarea)
            } while (cursor.moveToNext())
        } else {
            listSubarea = ArrayList()
        }

        cursor.close()

        close()
        return listSubarea
    }

    /**
     * Matches area_slug exactly, including case. Returns an empty list, not null, when the area
     * has no subareas.
     */
    fun loadAllFromArea(areaSlug: String): List<Subarea> {
        openForRead()

        var listSubarea : ArrayList<Subarea> = ArrayList()
        val selectQuery = "SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_AREA_SLUG + " = ?"

        val cursor = db.rawQuery(selectQuery, arrayOf(areaSlug)) ?: throw NullPointerException()
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            listSubarea = ArrayList()
            do {
                val subarea = Subarea()
                readEntity(cursor, subarea, 0)
                listSubarea.add(subarea)
            } while (cursor.moveToNext())
        } else {
            listSubarea = ArrayList()
        }

        cursor.close()

        close()
        return listSubarea
    }

    /**
     * Entries are processed in order, and the first exception ends the loop with earlier entries
     * already written. close still runs in finally.
     */
    override fun insertOrReplaceEntityList(entityList: List<Subarea>) {
        try {

            for (subarea in entityList) {
                insertOrReplace(subarea)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            close()
        }
    }

    private fun populateValues(subarea : Subarea): ContentValues {
        val values = ContentValues()
        values.put(COLUMN_ID, subarea.id)
        values.put(COLUMN_SLUG, subarea.slug)
        values.put(COLUMN_TITLE, subarea.title)
        values.put(COLUMN_AREA_SLUG, subarea.area_slug)

        return values
    }

    /**
     * Writes all four columns, id included, to every row matching the old id, so duplicates all
     * receive the same values. Returns true whenever update throws nothing, even when no row
     * matched.
     */
    override fun updateEntity(entity: Subarea): Boolean {
        open()

        val values = ContentValues()
        val where = " " + COLUMN_ID + " = ?"
        var status = false

        try {
            values.put(COLUMN_ID, entity.id)
            values.put(COLUMN_SLUG, entity.slug)
            values.put(COLUMN_TITLE, entity.title)
            values.put(COLUMN_AREA_SLUG, entity.area_slug)


            val rows = db.update(TABLE_NAME, values, where, arrayOf(entity.id.toString()))
            status = true
        } catch (e: Exception) {

        }

        return status
    }

    /**
     * Applies the caller's cv to rows matching the entity's id, with the same true-unless-thrown
     * result.
     */
    override fun updateEntity(entity: Subarea, cv: ContentValues): Boolean {
        open()

        val where = " " + COLUMN_ID + " = ?"
        var status = false

        try {
            val rows = db.update(TABLE_NAME, cv, where, arrayOf(entity.id.toString()))
            status = true
        } catch (e: Exception) {

        }

        return status
    }

    /**
     * offset shifts all four indexes, and each NULL column becomes a null field, including id.
     */
    fun readEntity(cursor: Cursor, entity: Subarea, offset: Int) {
        entity.id = if (cursor.isNull(offset + 0)) null else cursor.getString(offset + 0)
        entity.slug = if (cursor.isNull(offset + 1)) null else cursor.getString(offset + 1)
        entity.title = if (cursor.isNull(offset + 2)) null else cursor.getString(offset + 2)
        entity.area_slug = if (cursor.isNull(offset + 3)) null else cursor.getString(offset + 3)

    }

    /**
     * " 1 = 1 " matches every row. status is false only when delete throws.
     */
    override fun emptyTable(): Boolean {
        open()

        val where = " 1 = 1 "
        var status = false
        try {
            val rows = db.delete(TABLE_NAME, where, null)
            status = rows >= 0
        } catch (e: Exception) {

        }

        return status
    }

    /**
     * A null where clause deletes every row, and exceptions propagate to the caller.
     */
    fun deleteAll() {
        open()
        db.delete(TABLE_NAME, null, null)
    }
}
