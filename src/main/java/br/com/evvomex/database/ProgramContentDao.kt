/*
 * Maps ProgramContent objects to rows of one SQLite table and back, with the pair of content id
 * and program id used as the key. Writes go through populateValues or an inline copy of it in
 * updateEntity. Every read goes through readEntity, which relies on SELECT * returning the columns
 * in the order createTable declares them. Most methods call open or openForRead on the inherited
 * connection before touching db, and the read methods and insert helpers call close when they
 * finish. The targets list is flattened into one comma-joined text column, and the Target object
 * is spread over four columns.
 */
package br.com.evvomex.database

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import br.com.evvomex.model.Area
import br.com.evvomex.model.ProgramContent
import br.com.evvomex.model.Target

class ProgramContentDao(db: SQLiteDatabase, devOpenHelper: DaoMaster.DevOpenHelper) : AbstractDao<ProgramContent>(db, devOpenHelper) {

    companion object {
        /**
         * The DDL, the ContentValues keys and the WHERE clauses all use these names, so renaming
         * one here changes all three.
         */
        val TABLE_NAME = "PROGRAM_CONTENT"
        val COLUMN_ID_PROGRAM = "id_program"
        val COLUMN_AREA_SLUG = "area_slug"
        val COLUMN_TYPE = "type"
        val COLUMN_ORDER = "order_pos"
        val COLUMN_MODEL = "model"
        val COLUMN_CONTENT_ID = "content_id"
        val COLUMN_CREATEDAT = "createdat"
        val COLUMN_UPDATEDAT = "updatedat"
        val COLUMN_DONE = "done"
        val COLUMN_TARGETS = "targets"
        val COLUMN_TARGET_SAMBATOKEN = "target_sambatoken"
        val COLUMN_TARGET_ID = "target_id"
        val COLUMN_TARGET_DURATION = "target_duration"
        val COLUMN_TARGET_TITLE = "target_title"
        val COLUMN_VALUE = "value"
        val COLUMN_STATUS_DOWNLOAD = "download_status"

        @JvmStatic
        fun dropTable(db: SQLiteDatabase, ifExists: Boolean) {
            // With ifExists false the statement throws if the table is absent; with true it
            // becomes "DROP TABLE IF EXISTS PROGRAM_CONTENT" and succeeds either way.
            val sql = "DROP TABLE " + (if (ifExists) "IF EXISTS " else "") + TABLE_NAME
            db.execSQL(sql)
        }

        /** Creates the underlying database table.  */
        @JvmStatic
        fun createTable(db: SQLiteDatabase, ifNotExists: Boolean) {
            val constraint = if (ifNotExists) "IF NOT EXISTS " else ""
            // readEntity depends on this column order: id_program is index 0, area_slug is 1, and
            // so on up to download_status at 15. A new column must therefore be added at the end,
            // or readEntity's indices shifted to match. There is no primary key or unique
            // constraint, so only the hasEntity checks before inserts keep each content id and
            // program id pair to one row.
            db.execSQL(
                "CREATE TABLE " + constraint + TABLE_NAME + " ( " +
                        COLUMN_ID_PROGRAM + " TEXT, " +
                        COLUMN_AREA_SLUG + " TEXT, " +
                        COLUMN_TYPE + " TEXT, " +
                        COLUMN_ORDER + " INT, " +
                        COLUMN_MODEL + " TEXT, " +
                        COLUMN_CONTENT_ID + " TEXT, " +
                        COLUMN_CREATEDAT + " TEXT, " +
                        COLUMN_UPDATEDAT + " TEXT, " +
                        COLUMN_DONE + " INT, " +
                        COLUMN_TARGETS + " TEXT, " +
                        COLUMN_TARGET_SAMBATOKEN + " TEXT, " +
                        COLUMN_TARGET_ID + " TEXT, " +
                        COLUMN_TARGET_DURATION + " INT, " +
                        COLUMN_TARGET_TITLE + " TEXT, " +
                        COLUMN_VALUE + " TEXT, " +
                        COLUMN_STATUS_DOWNLOAD + " INT " +
                        ") "
            )
        }
    }

    override fun getTablename(): String {
        return TABLE_NAME
    }

    /**
     * Returns 0 without writing when a row with the same content id and program id is found.
     * Otherwise it returns the row id from SQLiteDatabase.insert, or -1 when insert reports
     * failure or throws.
     */
    override fun insertEntityIfNotExist(entity: ProgramContent): Long {
        val exist = hasEntity(entity)
        if (exist != null) return 0

        var result: Long = -1
        open()

        try {
            result = db.insert(TABLE_NAME, null, populateValues(entity))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        close()
        return result
    }

    /**
     * Inserts without checking; insertOrReplace calls it only after it has already looked for an
     * existing row.
     */
    private fun insertEntity(entity: ProgramContent): Long {
        var result: Long = -1
        open()

        try {
            result = db.insert(TABLE_NAME, null, populateValues(entity))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        close()
        return result
    }

    /**
     * The return value has two meanings: 0 means an existing row was updated and the update's own
     * result was discarded, while any other value is insertEntity's row id or -1.
     */
    override fun insertOrReplace(entity: ProgramContent): Long {
        val exist = hasEntity(entity)
        return if (exist != null) {
            updateEntity(entity)
            0
        } else {
            insertEntity(entity)
        }
    }

    /**
     * Each element is inserted or updated on its own, so an exception stops the loop and leaves
     * the earlier elements written. The finally block closes the connection however the loop ends.
     */
    override fun insertOrReplaceEntityList(entityList: List<ProgramContent>) {
        try {
            for (entity in entityList) {
                insertOrReplace(entity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            close()
        }
    }

    /**
     * Returns null when either key is null, so insertOrReplace and insertEntityIfNotExist then
     * insert a new row instead of matching one.
     */
    override fun hasEntity(entity: ProgramContent): ProgramContent? {
        if (entity.contentId != null && entity.programId != null)
            return hasEntityById(entity.contentId!!, entity.programId!!)
        return null
    }

    /**
     * Only the first matching row is read; any further rows with the same key pair are ignored.
     */
    fun hasEntityById(id: String, idProgram: String): ProgramContent? {
        openForRead()
        var entity: ProgramContent? = null

        val query = "SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_CONTENT_ID + " = ? AND " + COLUMN_ID_PROGRAM + " = ?"
        val cursor = db.rawQuery(query, arrayOf(id, idProgram))
        if (cursor.moveToFirst()) {
            entity = ProgramContent()
            readEntity(cursor, entity, 0)
            cursor.close()
        }
        cursor.close()
        close()
        return entity
    }

    private fun populateValues(entity: ProgramContent): ContentValues {
        val values = ContentValues()
        values.put(COLUMN_ID_PROGRAM, entity.programId)
        values.put(COLUMN_AREA_SLUG, entity.area?.slug)
        values.put(COLUMN_TYPE, entity.type)
        values.put(COLUMN_ORDER, entity.order)
        values.put(COLUMN_MODEL, entity.model)
        values.put(COLUMN_CONTENT_ID, entity.contentId)
        values.put(COLUMN_CREATEDAT, entity.createdAt)
        values.put(COLUMN_UPDATEDAT, entity.updatedAt)
        values.put(COLUMN_DONE, entity.done)
        // Joins with commas and no trailing separator, so ["a","b","c"] becomes "a,b,c". A null or
        // empty list is stored as "" rather than SQL NULL.
        var targetsString = ""
        if (entity.targets != null) {
            for (i in 0 until entity.targets!!.size) {
                if (i < entity.targets!!.size - 1) {
                    targetsString += entity.targets!![i] + ","
                } else {
                    targetsString += entity.targets!![i]
                }
            }
        }
        values.put(COLUMN_TARGETS, targetsString)
        // When target is null, the safe calls put null into all four target columns.
        values.put(COLUMN_TARGET_SAMBATOKEN, entity.target?.sambatech_token)
        values.put(COLUMN_TARGET_ID, entity.target?.id)
        values.put(COLUMN_TARGET_DURATION, entity.target?.duration)
        values.put(COLUMN_TARGET_TITLE, entity.target?.title)
        values.put(COLUMN_VALUE, entity.value)
        values.put(COLUMN_STATUS_DOWNLOAD, entity.download_status)
        return values
    }

    /**
     * Rewrites every column except content_id and id_program, which form the WHERE key, so this
     * method cannot change the key of an existing row. Returns false only if an exception is
     * thrown; matching zero rows still returns true.
     */
    override fun updateEntity(entity: ProgramContent): Boolean {
        open()
        var success = true
        val values = ContentValues()
        val condition = " " + COLUMN_CONTENT_ID + " = ?" + " AND " + COLUMN_ID_PROGRAM + " = ?"

        try {
            values.put(COLUMN_AREA_SLUG, entity.area?.slug)
            values.put(COLUMN_TYPE, entity.type)
            values.put(COLUMN_ORDER, entity.order)
            values.put(COLUMN_MODEL, entity.model)
            values.put(COLUMN_CREATEDAT, entity.createdAt)
            values.put(COLUMN_UPDATEDAT, entity.updatedAt)
            values.put(COLUMN_DONE, entity.done)
            var targetsString = ""
            if (entity.targets != null) {
                for (i in 0 until entity.targets!!.size) {
                    if (i < entity.targets!!.size - 1) {
                        targetsString += entity.targets!![i] + ","
                    } else {
                        targetsString += entity.targets!![i]
                    }
                }
            }
            values.put(COLUMN_TARGETS, targetsString)
            values.put(COLUMN_TARGET_SAMBATOKEN, entity.target?.sambatech_token)
            values.put(COLUMN_TARGET_ID, entity.target?.id)
            values.put(COLUMN_TARGET_DURATION, entity.target?.duration)
            values.put(COLUMN_TARGET_TITLE, entity.target?.title)
            values.put(COLUMN_VALUE, entity.value)
            values.put(COLUMN_STATUS_DOWNLOAD, entity.download_status)
            db.update(TABLE_NAME, values, condition, arrayOf(entity.contentId.toString(), entity.programId.toString()))

        } catch (e: Exception) {
            success = false
        }

        return success
    }

    /**
     * Writes only the columns present in cv, so callers can change single fields without
     * rebuilding the whole row.
     */
    override fun updateEntity(entity: ProgramContent, cv: ContentValues): Boolean {

        open()
        var success = true
        val condition = " " + COLUMN_CONTENT_ID + " = ?" + " AND " + COLUMN_ID_PROGRAM + " = ?"

        try {
            db.update(TABLE_NAME, cv, condition, arrayOf(entity.contentId.toString(), entity.programId.toString()))
        } catch (e: Exception) {
            success = false
        }

        return success
    }

    override fun deleteEntity(entity: ProgramContent): Boolean {
        open()
        var success = true
        val condition = " " + COLUMN_CONTENT_ID + " = ?" + " AND " + COLUMN_ID_PROGRAM + " = ?"

        try {
            val result = db.delete(TABLE_NAME, condition, arrayOf(entity.contentId.toString(), entity.programId.toString()))
            // delete returns the number of rows removed, so this is true even when no row matched.
            success = result >= 0

        } catch (e: Exception) {
            success = false
        }
        return success
    }

    /**
     * Returns an empty list, not null, when the table has no rows.
     */
    override fun loadAll(): MutableList<ProgramContent> {
        openForRead()

        var list: MutableList<ProgramContent>? = mutableListOf<ProgramContent>()
        val sql = "SELECT * FROM " + TABLE_NAME

        val cursor = db.rawQuery(sql, null)
        if (cursor.moveToFirst()) {
            list = ArrayList<ProgramContent>()
            do {
                val entity = ProgramContent()
                readEntity(cursor, entity, 0)
                list.add(entity)
            } while (cursor.moveToNext())
            cursor.close()
        }
        cursor.close()
        close()
        return list!!
    }

    /**
     * Returns the same shape of result as loadAll, limited to rows whose id_program equals
     * idProgram.
     */
    fun loadAllFromProgram(idProgram: String): MutableList<ProgramContent> {
        openForRead()

        var list: MutableList<ProgramContent>? = mutableListOf<ProgramContent>()
        val sql = "SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_ID_PROGRAM + " = ?"

        val cursor = db.rawQuery(sql, arrayOf(idProgram))
        if (cursor.moveToFirst()) {
            list = ArrayList<ProgramContent>()
            do {
                val entity = ProgramContent()
                readEntity(cursor, entity, 0)
                list.add(entity)
            } while (cursor.moveToNext())
            cursor.close()
        }
        cursor.close()
        close()
        return list!!
    }


    fun loadContentById(id: String): ProgramContent? {
        var content: ProgramContent? = null
        openForRead()

        val query = "SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_CONTENT_ID + " = ?"
        val cursor = db.rawQuery(query, arrayOf(id))
        if (cursor.moveToFirst()) {
            // Each pass replaces content, so when several programs hold the same content id, the
            // last row the cursor returns is the one kept.
            do {
                content = ProgramContent()
                readEntity(cursor, content, 0)
            } while (cursor.moveToNext())
            cursor.close()
        }
        cursor.close()
        close()
        return content
    }

    /**
     * offset lets the same mapping read columns that start later in a wider row; every caller here
     * passes 0. Nullable text columns become null, while null integer columns become 0 or false.
     */
    fun readEntity(cursor: Cursor, entity: ProgramContent, offset: Int) {
        entity.programId = if (cursor.isNull(offset + 0)) null else cursor.getString(offset + 0)
        entity.areaSlug = if (cursor.isNull(offset + 1)) null else cursor.getString(offset + 1)
        // Only the slug is restored, so the rebuilt Area carries nothing else that was saved.
        if (entity.areaSlug != null) {
            entity.area = Area()
            entity.area?.slug = entity.areaSlug
        }
        entity.type = if (cursor.isNull(offset + 2)) null else cursor.getString(offset + 2)
        entity.order = if (cursor.isNull(offset + 3)) 0 else cursor.getInt(offset + 3)
        entity.model = if (cursor.isNull(offset + 4)) null else cursor.getString(offset + 4)
        entity.contentId = if (cursor.isNull(offset + 5)) null else cursor.getString(offset + 5)
        entity.createdAt = if (cursor.isNull(offset + 6)) null else cursor.getString(offset + 6)
        entity.updatedAt = if (cursor.isNull(offset + 7)) null else cursor.getString(offset + 7)
        // The done column holds 1 for true; a null value reads as false.
        entity.done = if (cursor.isNull(offset + 8)) 0 == 1 else cursor.getInt(offset + 8) == 1
        val targetString = if (cursor.isNull(offset + 9)) null else cursor.getString(offset + 9)
        if (targetString != null) {
            // Reverses the join in populateValues. A stored "" comes back as a one-element list
            // holding an empty string, because Kotlin's split on an empty string returns [""].
            entity.targets = targetString.split(",")
        }
        val sambatoken = if (cursor.isNull(offset + 10)) null else cursor.getString(offset + 10)
        val idTarget = if (cursor.isNull(offset + 11)) null else cursor.getString(offset + 11)
        val duration = if (cursor.isNull(offset + 12)) 0 else cursor.getInt(offset + 12)
        val title = if (cursor.isNull(offset + 13)) null else cursor.getString(offset + 13)
        // A Target is always created, even when all four target columns are null, so entity.target
        // is never null after a read.
        entity.target = Target().apply {
            this.sambatech_token = sambatoken
            this.id = idTarget
            this.duration = duration
            this.title = title
        }
        entity.value = if (cursor.isNull(offset + 14)) null else cursor.getString(offset + 14)
        entity.download_status = if (cursor.isNull(offset + 15)) 0 else cursor.getInt(offset + 15)
    }


    fun deleteAll() {
        open()
        db.delete(TABLE_NAME, null, null)
    }

    override fun emptyTable(): Boolean {
        open()
        // This condition is always true, so it matches every row.
        val condition = " 1 = 1 "
        var success = true
        try {
            val result = db.delete(TABLE_NAME, condition, null)
            success = result >= 0
        } catch (e: Exception) {
            success = false
        }
        return success
    }

    fun loadProgramContentByTargetID(id: String?): ProgramContent? {
        var content: ProgramContent? = null
        openForRead()

        // LIKE with the id wrapped in % matches any row whose comma-joined targets text contains
        // id as a substring, so "12" also matches "112,5". As in loadContentById, the last
        // matching row is returned.
        val query = "SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_TARGETS + " like ?"
        val cursor = db.rawQuery(query, arrayOf("%" + id + "%"))
        if (cursor.moveToFirst()) {
            do {
                content = ProgramContent()
                readEntity(cursor, content, 0)
            } while (cursor.moveToNext())
            cursor.close()
        }
        cursor.close()
        close()
        return content
    }

    /**
     * Unlike loadAll, this returns null rather than an empty list when no row has the given
     * status, so callers must handle null. statusDownload is an Int, so it goes into the SQL as
     * plain digits.
     */
    fun loadAllByStatus(statusDownload: Int): MutableList<ProgramContent>? {
        openForRead()
        var list: MutableList<ProgramContent>? = null
        val sql = "SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_STATUS_DOWNLOAD + " = " + statusDownload

        val cursor = db.rawQuery(sql, null)
        if (cursor.moveToFirst()) {
            list = ArrayList<ProgramContent>()
            do {
                val entity = ProgramContent()
                readEntity(cursor, entity, 0)
                list.add(entity)
            } while (cursor.moveToNext())
            cursor.close()
        }
        cursor.close()
        close()
        return list
    }
}
