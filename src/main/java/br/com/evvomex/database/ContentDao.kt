/*
 * Stores Content records, meaning a slug and four integer counters, in the CONTENT table, with the
 * same open, single statement and close pattern as AreaDao. Writes look the slug up first, so
 * insertOrReplace picks update or insert from whether a matching row exists. The one-argument
 * updateEntity rewrites only the counters, while inserts also store the slug. readEntity maps the
 * columns by position and turns SQL NULL counters into 0.
 */
package br.com.evvomex.database

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import br.com.evvomex.model.Content

class ContentDao(db: SQLiteDatabase, devOpenHelper: DaoMaster.DevOpenHelper) : AbstractDao<Content>(db, devOpenHelper) {

    /**
     * Returns the new row ID, or -1 when insert fails or throws.
     */
    private fun insertEntity(entity: Content): Long {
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
     * Returns 0 without writing when the slug already exists. A null slug is never found, so such
     * entities are inserted each time.
     */
    override fun insertEntityIfNotExist(entity: Content): Long {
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
     * 0 marks the update path regardless of its result; otherwise this returns the insert's row ID
     * or -1.
     */
    override fun insertOrReplace(entity: Content): Long {
        return if (hasEntity(entity) != null) {
            updateEntity(entity)
            0
        } else {
            insertEntity(entity)
        }
    }

    /**
     * An exception from one entity ends the loop and leaves the later entities unwritten; the
     * finally close runs either way.
     */
    override fun insertOrReplaceEntityList(entityList: List<Content>) {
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
     * True whenever update does not throw, even if no row matched the slug.
     */
    override fun updateEntity(entity: Content, cv: ContentValues): Boolean {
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
     * The slug is only the match key and is not rewritten. For slug "a" with lesson 3, every row
     * whose slug is "a" gets lesson 3.
     */
    override fun updateEntity(entity: Content): Boolean {
        open()
        val cv: ContentValues = ContentValues()
        var result = false
        val whereClause: String = " $COLUMN_SLUG = ?"
        try {

            cv.put(COLUMN_LESSON, entity.lesson)
            cv.put(COLUMN_MATERIAL, entity.material)
            cv.put(COLUMN_EXERCISE, entity.exercise)
            cv.put(COLUMN_PRACTICE_TEST, entity.practiceTest)

            getDb()!!.update(TABLE_NAME, cv, whereClause, arrayOf(entity.slug.toString()))

            result = true
        } catch (ex: Exception) {
        }
        return result
    }

    /**
     * delete returns the removed-row count, so any call that does not throw returns true, whether
     * or not a row matched.
     */
    override fun deleteEntity(entity: Content): Boolean {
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
    override fun loadAll(): List<Content> {
        openForRead()
        var list: MutableList<Content> = ArrayList()
        val query = "SELECT * FROM $TABLE_NAME"
        val cursor: Cursor = getDb()!!.rawQuery(query, null)

        if (cursor.moveToFirst()) {
            list = ArrayList()
            do {
                val entity = Content()
                readEntity(cursor, entity, 0)
                list.add(entity)
            } while (cursor.moveToNext())
            cursor.close()
        }
        cursor.close()
        close()
        return list
    }

    /**
     * Each matching row is read into a fresh Content, so when several rows share the slug the last
     * one read is returned, whereas hasEntityById keeps the first. Returns null when none match.
     */
    fun loadContentByLessonSlug(slug: String): Content? {
        openForRead()

        var entity: Content? = null

        val query = "SELECT * FROM $TABLE_NAME WHERE $COLUMN_SLUG = ?"
        val cursor: Cursor = getDb()!!.rawQuery(query, arrayOf(slug))
        if (cursor.moveToFirst()) {
            do {
                entity = Content()
                readEntity(cursor, entity, 0)
            } while (cursor.moveToNext())
            cursor.close()
        }
        cursor.close()
        close()
        return entity
    }

    /**
     * A null slug skips the query and counts as absent.
     */
    override fun hasEntity(entity: Content): Content? {
        return if(entity.slug != null) {
            hasEntityById(entity.slug!!)
        } else {
            null
        }
    }

    /**
     * Returns the first row with this slug or null, and decides insert versus update for
     * insertOrReplace and insertEntityIfNotExist.
     */
    fun hasEntityById(id: String): Content? {
        openForRead()
        var entity: Content? = null

        val query = "SELECT * FROM $TABLE_NAME WHERE $COLUMN_SLUG = ?"
        val cursor: Cursor = getDb()!!.rawQuery(query, arrayOf(id))
        if (cursor.moveToFirst()) {
            entity = Content()
            readEntity(cursor, entity, 0)
            cursor.close()
        }
        cursor.close()
        close()
        return entity
    }

    /**
     * Reads the slug and then the four counters in createTable order. A SQL NULL counter becomes
     * 0, so a stored NULL and a stored 0 read back the same. With offset 1, slug comes from column
     * 1 and practiceTest from column 5.
     */
    fun readEntity(cursor: Cursor, entity: Content, offset: Int) {
        entity.slug = if (cursor.isNull(offset + 0)) null else cursor.getString(offset + 0)
        entity.lesson = if (cursor.isNull(offset + 1)) 0 else cursor.getInt(offset + 1)
        entity.material = if (cursor.isNull(offset + 2)) 0 else cursor.getInt(offset + 2)
        entity.exercise = if (cursor.isNull(offset + 3)) 0 else cursor.getInt(offset + 3)
        entity.practiceTest = if (cursor.isNull(offset + 4)) 0 else cursor.getInt(offset + 4)

    }

    /**
     * The 1 = 1 clause matches every row. The count that delete returns is never negative, so
     * false means only that an exception was caught.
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
     * A null where clause removes all rows, and the count is discarded.
     */
    fun deleteAll() {
        open()
        getDb()!!.delete(TABLE_NAME, null, null)

    }

    override fun getTablename(): String {
        return TABLE_NAME
    }

    /**
     * Unlike the one-argument updateEntity, these values include the slug, so inserted rows carry
     * their lookup key.
     */
    private fun populateValues(entity: Content): ContentValues {
        val cv = ContentValues()
        cv.put(COLUMN_SLUG, entity.slug)
        cv.put(COLUMN_LESSON, entity.lesson)
        cv.put(COLUMN_MATERIAL, entity.material)
        cv.put(COLUMN_EXERCISE, entity.exercise)
        cv.put(COLUMN_PRACTICE_TEST, entity.practiceTest)
        return cv
    }

    companion object {
        var TABLE_NAME = "CONTENT"
            private set
        var COLUMN_SLUG = "slug"
            private set
        var COLUMN_LESSON = "lesson"
                private set
        var COLUMN_MATERIAL = "material"
            private set
        var COLUMN_EXERCISE = "exercise"
            private set
        var COLUMN_PRACTICE_TEST = "practice_test"
            private set

        /**
         * Slug is TEXT and the counters are INTEGER, with no key or unique constraint, so distinct
         * slugs depend on the lookup before each write.
         */
        @JvmStatic
        fun createTable(db: SQLiteDatabase, ifNotExists: Boolean) {
            val sqlifNotExist = if (ifNotExists) "IF NOT EXISTS " else ""
            db.execSQL("CREATE TABLE " + sqlifNotExist
                    + TABLE_NAME + " ( " +
                    COLUMN_SLUG + " TEXT, " +
                    COLUMN_LESSON + " INTEGER, " +
                    COLUMN_MATERIAL + " INTEGER, " +
                    COLUMN_EXERCISE + " INTEGER, " +
                    COLUMN_PRACTICE_TEST + " INTEGER " +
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
