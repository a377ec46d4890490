/*
 * Stores Area records in the AREA table of a SQLite database, using the slug column as the lookup
 * key. Each public operation opens the connection through the inherited open or openForRead, runs
 * one statement with bound arguments and closes again. Because of this, insertOrReplace and
 * insertEntityIfNotExist run a separate slug lookup before their insert or update. Rows become
 * Area objects by column position in readEntity, which depends on the column order set in
 * createTable.
 */
package br.com.evvomex.database

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import br.com.evvomex.model.Area

class AreaDao(db: SQLiteDatabase, devOpenHelper: DaoMaster.DevOpenHelper) : AbstractDao<Area>(db, devOpenHelper) {

    /**
     * Returns the new row ID, or -1 when insert fails or throws; it does no existence check of its
     * own.
     */
    private fun insertEntity(entity: Area): Long {
        open()
        var result: Long = -1
        try {
            val cv: ContentValues = populateValues(entity)
            result = getDb()!!.insert(TABLE_NAME, null, cv)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        close()
        return result
    }

    /**
     * Returns 0 without writing when the slug already exists, otherwise the row ID or -1.
     * hasEntity never finds an Area with a null slug, so such an Area is inserted on every call.
     */
    override fun insertEntityIfNotExist(entity: Area): Long {
        if (hasEntity(entity) != null) {
            return 0
        }
        open()
        var result: Long = -1
        try {
            val cv: ContentValues = populateValues(entity)
            result = getDb()!!.insert(TABLE_NAME, null, cv)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        close()
        return result
    }

    /**
     * The update path returns 0 whatever the update's outcome, and the insert path returns the row
     * ID or -1. For example, saving slug "x" twice yields a row ID and then 0.
     */
    override fun insertOrReplace(entity: Area): Long {
        return if (hasEntity(entity) != null) {
            updateEntity(entity)
            0
        } else {
            insertEntity(entity)
        }
    }

    /**
     * Each entity does its own lookup and write. An exception stops the loop, so entities after
     * the failing one are not written, and the finally block closes the connection either way.
     */
    override fun insertOrReplaceEntityList(entityList: List<Area>) {
        try {
            for (entity in entityList) {
                insertOrReplace(entity)
            }
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        } finally {
            close()
        }
    }

    /**
     * True whenever update does not throw, even when no row matched.
     */
    override fun updateEntity(entity: Area, cv: ContentValues): Boolean {
        open()
        var result = false
        val whereClause: String = " $COLUMN_SLUG = ?"
        try {
            // a null slug is matched as the text "null"
            getDb()!!.update(TABLE_NAME, cv, whereClause, arrayOf(entity.slug.toString()))
            result = true
        } catch (ex: Exception) {
        }
        return result
    }

    /**
     * Rewrites all four columns, slug included, on rows whose slug equals the entity's; true only
     * means that no exception occurred.
     */
    override fun updateEntity(entity: Area): Boolean {
        open()
        val cv: ContentValues = ContentValues()
        var result = false
        val whereClause: String = " $COLUMN_SLUG = ?"
        try {


            cv.put(COLUMN_TITLE, entity.title)
            cv.put(COLUMN_LEVEL, entity.level)
            cv.put(COLUMN_SLUG, entity.slug)
            cv.put(COLUMN_COLOR, entity.color)

            getDb()!!.update(TABLE_NAME, cv, whereClause, arrayOf(entity.slug.toString()))

            result = true
        } catch (ex: Exception) {
        }
        return result
    }


    /**
     * delete returns the removed-row count, so this is true even when nothing matched.
     */
    override fun deleteEntity(entity: Area): Boolean {
        open()
        var result = false
        val whereClause: String = " " + COLUMN_SLUG + " = ?"
        try {
            result = getDb()!!.delete(TABLE_NAME, whereClause, arrayOf(entity.slug.toString())) >= 0
        } catch (ex: Exception) {
        }
        return result
    }

    /**
     * An empty table gives an empty list.
     */
    override fun loadAll(): List<Area> {
        openForRead()
        var list: MutableList<Area> = ArrayList()
        val query = "SELECT * FROM $TABLE_NAME"
        val cursor: Cursor = getDb()!!.rawQuery(query, null)

        if (cursor.moveToFirst()) {
            list = ArrayList()
            do {
                val entity = Area()
                readEntity(cursor, entity, 0)
                list.add(entity)
            } while (cursor.moveToNext())
            cursor.close()
        }
        cursor.close()
        close()
        return list
    }

    fun loadAreaBySlug(slug: String): Area? {
        openForRead()

        var entity: Area? = null

        val query = "SELECT * FROM $TABLE_NAME WHERE $COLUMN_SLUG = ?"
        val cursor: Cursor = getDb()!!.rawQuery(query, arrayOf(slug))
        if (cursor.moveToFirst()) {
            entity = Area()
            readEntity(cursor, entity, 0)
            cursor.close()
        }
        cursor.close()
        close()
        return entity
    }

    override fun hasEntity(entity: Area): Area? {
        return if(entity.slug != null) {
            hasEntityById(entity.slug!!)
        } else {
            null
        }
    }

    /**
     * Returns the first row with this slug or null, and decides between insert and update for the
     * write methods.
     */
    fun hasEntityById(id: String): Area? {
        openForRead()
        var entity: Area? = null

        val query = "SELECT * FROM $TABLE_NAME WHERE $COLUMN_SLUG = ?"
        val cursor: Cursor = getDb()!!.rawQuery(query, arrayOf(id))
        if (cursor.moveToFirst()) {
            entity = Area()
            readEntity(cursor, entity, 0)
            cursor.close()
        }
        cursor.close()
        close()
        return entity
    }

    /**
     * Reads title, level, slug and color by position from offset onward, which matches the
     * createTable order that SELECT * returns; SQL NULL stays null. With offset 2, title comes
     * from column 2 and color from column 5.
     */
    fun readEntity(cursor: Cursor, entity: Area, offset: Int) {
        entity.title = if (cursor.isNull(offset + 0)) null else cursor.getString(offset + 0)
        entity.level = if (cursor.isNull(offset + 1)) null else cursor.getString(offset + 1)
        entity.slug = if (cursor.isNull(offset + 2)) null else cursor.getString(offset + 2)
        entity.color = if (cursor.isNull(offset + 3)) null else cursor.getString(offset + 3)

    }

    /**
     * The always-true clause matches every row. The count that delete returns is never negative,
     * so false means only that an exception was caught.
     */
    override fun emptyTable(): Boolean {
        open()
        var success = false
        val whereClause: String = " 1 = 1 "
        try {
            success = getDb()!!.delete(TABLE_NAME, whereClause, null) >= 0
        } catch (ex: Exception) {
        }
        return success
    }

    /**
     * A null where clause removes every row.
     */
    fun deleteAll() {
        open()
        getDb()!!.delete(TABLE_NAME, null, null)

    }

    override fun getTablename(): String {
        return TABLE_NAME
    }

    private fun populateValues(entity: Area): ContentValues {
        val cv = ContentValues()
        cv.put(COLUMN_TITLE, entity.title)
        cv.put(COLUMN_LEVEL, entity.level)
        cv.put(COLUMN_SLUG, entity.slug)
        cv.put(COLUMN_COLOR, entity.color)
        return cv
    }

    companion object {
        var TABLE_NAME = "AREA"
            private set
        var COLUMN_TITLE = "title"
            private set
        var COLUMN_LEVEL = "level"
                private set
        var COLUMN_SLUG = "slug"
            private set
        var COLUMN_COLOR = "color"
            private set

        /**
         * All columns are TEXT with no key or unique constraint. With ifNotExists true this runs
         * CREATE TABLE IF NOT EXISTS AREA ( title TEXT, level TEXT, slug TEXT, color TEXT ).
         */
        @JvmStatic
        fun createTable(db: SQLiteDatabase, ifNotExists: Boolean) {
            val sqlifNotExist = if (ifNotExists) "IF NOT EXISTS " else ""
            db.execSQL("CREATE TABLE " + sqlifNotExist
                    + TABLE_NAME + " ( " +
                    COLUMN_TITLE + " TEXT, " +
                    COLUMN_LEVEL + " TEXT, " +
                    COLUMN_SLUG + " TEXT, " +
                    COLUMN_COLOR + " TEXT " +
                    ") ")
        }

        /**
         * Without IF EXISTS, dropping a missing table makes execSQL throw.
         */
        @JvmStatic
        fun dropTable(db: SQLiteDatabase, ifExists: Boolean) {
            val sql = "DROP TABLE " + (if (ifExists) "IF EXISTS " else "") + TABLE_NAME
            db.execSQL(sql)
        }
    }
}
