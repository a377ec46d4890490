/*
 * Stores Exercise records in the EXERCISE SQLite table, where a row is identified by the four text
 * columns id_course, id_program, id_content and id. Writes go through populateValues or the
 * field-by-field updateEntity, and every query reads rows back through readEntity. readEntity
 * reads columns by position, so the column order in createTable must match its offsets. The insert
 * helpers first ask hasEntity whether a row with the same four keys exists, then insert or update.
 * Each method calls open() or openForRead() before using db, and the query and insert methods call
 * close() once done.
 */
package br.com.evvomex.database

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import br.com.evvomex.model.Exercise
import br.com.evvomex.model.ResolutionVideo

class ExerciseDao(db: SQLiteDatabase, devOpenHelper: DaoMaster.DevOpenHelper) : AbstractDao<Exercise>(db, devOpenHelper) {

    companion object {

        /**
         * The table has no primary key or unique constraint, so the four-key combination stays
         * unique only when rows are written through the hasEntity checks below.
         */
        val TABLE_NAME = "EXERCISE"

        /**
         * The columns are declared here in the same order createTable lists them, which is also
         * the position order readEntity relies on (id_course at 0 through size_downloaded at 19).
         */
        val COLUMN_ID_COURSE = "id_course"
        val COLUMN_ID_PROGRAM = "id_program"
        val COLUMN_ID_CONTENT = "id_content"
        val COLUMN_ID = "id"
        val COLUMN_SLUG = "slug"
        val COLUMN_PAID = "paid"
        val COLUMN_TITLE = "title"
        val COLUMN_TYPE = "type"
        val COLUMN_DISPLAY = "display"
        val COLUMN_DIFFICULTY = "difficulty"
        val COLUMN_STATEMENT = "statement"
        val COLUMN_RESOLUTION = "resolution"
        /**
         * These three columns hold the nested resolution video, flattened so it needs no table of
         * its own.
         */
        val COLUMN_RESVIDEO_DEFPLAYER = "resvideo_defplayer"
        val COLUMN_RESVIDEO_ID = "resvideo_id"
        val COLUMN_RESVIDEO_SLUG = "resvideo_slug"
        val COLUMN_CREATEDAT = "createdat"
        val COLUMN_UPDATEDAT = "updatedat"
        val COLUMN_STATUS_DOWNLOAD = "download_status"
        val COLUMN_SIZE = "size"
        val COLUMN_SIZE_DOWNLOADED = "size_downloaded"

        @JvmStatic
        fun createTable(db: SQLiteDatabase, ifNotExists: Boolean) {
            // For example, createTable(db, true) runs "CREATE TABLE IF NOT EXISTS EXERCISE (
            // id_course TEXT, ... size_downloaded REAL) ", while false omits the guard and execSQL
            // throws if the table already exists.
            val constraint = if (ifNotExists) "IF NOT EXISTS " else ""
            db.execSQL("CREATE TABLE " + constraint + TABLE_NAME + " ( " +
                    COLUMN_ID_COURSE + " TEXT, " +
                    COLUMN_ID_PROGRAM + " TEXT, " +
                    COLUMN_ID_CONTENT + " TEXT, " +
                    COLUMN_ID + " TEXT, " +
                    COLUMN_SLUG + " TEXT, " +
                    COLUMN_PAID + " INT, " +
                    COLUMN_TITLE + " TEXT, " +
                    COLUMN_TYPE + " TEXT, " +
                    COLUMN_DISPLAY + " INT, " +
                    COLUMN_DIFFICULTY + " TEXT, " +
                    COLUMN_STATEMENT + " TEXT, " +
                    COLUMN_RESOLUTION + " TEXT, " +
                    COLUMN_RESVIDEO_DEFPLAYER + " TEXT, " +
                    COLUMN_RESVIDEO_ID + " TEXT, " +
                    COLUMN_RESVIDEO_SLUG + " TEXT, " +
                    COLUMN_CREATEDAT + " TEXT, " +
                    COLUMN_UPDATEDAT + " TEXT, " +
                    COLUMN_STATUS_DOWNLOAD + " INT, " +
                    COLUMN_SIZE + " REAL, " +
                    COLUMN_SIZE_DOWNLOADED + " REAL" +
                    ") ")
        }

        @JvmStatic
        fun dropTable(db: SQLiteDatabase, ifExists: Boolean) {
            // With ifExists false the statement is "DROP TABLE EXERCISE", which makes execSQL
            // throw when the table is missing.
            val sql = "DROP TABLE " + (if (ifExists) "IF EXISTS " else "") + TABLE_NAME
            db.execSQL(sql)
        }
    }

    /**
     * Returns null without querying when any of the four keys is null. Such an entity therefore
     * counts as absent, and insertOrReplace will insert it as a new row.
     */
    override fun hasEntity(entity: Exercise): Exercise? {
        val idCourse: String? = entity.idCourse
        val idProgram: String? = entity.idProgram
        val idContent: String? = entity.idContent
        val id: String? = entity.id
        return if (idCourse != null && idProgram != null && idContent != null && id != null) {
            hasEntityById(idCourse, idProgram, idContent, id)
        } else null
    }

    /**
     * Matches on all four keys through bound arguments and returns only the first matching row,
     * built by readEntity, or null when nothing matches.
     */
    fun hasEntityById(idCourse: String, idProgram: String, idContent: String, id: String): Exercise? {
        openForRead()

        val selectQuery = "SELECT * FROM " + TABLE_NAME +
                " WHERE " + COLUMN_ID_COURSE + " = ? AND " + COLUMN_ID_PROGRAM + " = ? AND " + COLUMN_ID_CONTENT + " = ?" +
                " AND " + COLUMN_ID + " = ?"


        val cursor = db.rawQuery(selectQuery, arrayOf(idCourse, idProgram, idContent, id))


        var exercise: Exercise? = null
        if (cursor.moveToFirst()) {

            exercise = Exercise()
            readEntity(cursor, exercise, 0)


            cursor.close()

        }

        cursor.close()

        close()
        return exercise
    }

    /**
     * Returns the row id from db.insert, or -1 when insert reports failure or throws. The
     * exception is printed rather than passed to the caller.
     */
    private fun insertEntity(entity: Exercise): Long {
        var result: Long = -1
        open()
        try {
            result = db.insert(TABLE_NAME, null, populateValues(entity))
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            close()
        }
        return result
    }


    /**
     * Returns 0 when a row with the same keys already exists, -1 on failure, and otherwise the new
     * row id. Callers can tell "already there" apart from "failed" this way.
     */
    override fun insertEntityIfNotExist(entity: Exercise): Long {
        if (hasEntity(entity) != null)
            return 0

        open()
        var result: Long = -1
        try {
            result = db.insert(TABLE_NAME, null, populateValues(entity))
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            close()
        }
        return result
    }

    /**
     * The update path always returns 0 and ignores updateEntity's Boolean, so a failed update
     * looks the same as a successful one to the caller.
     */
    override fun insertOrReplace(entity: Exercise): Long {
        if (hasEntity(entity) == null)
            return insertEntity(entity)
        else {
            updateEntity(entity)
            return 0
        }
    }

    override fun getTablename(): String {
        return TABLE_NAME
    }

    /**
     * Fills all twenty columns, including the four keys. When resolution_video is null, the safe
     * calls put null into the three resvideo columns, and readEntity then leaves resolution_video
     * unset.
     */
    private fun populateValues(entity: Exercise): ContentValues {
        val values = ContentValues()

        values.put(COLUMN_ID_COURSE, entity.idCourse)
        values.put(COLUMN_ID_PROGRAM, entity.idProgram)
        values.put(COLUMN_ID_CONTENT, entity.idContent)
        values.put(COLUMN_ID, entity.id)
        values.put(COLUMN_SLUG, entity.slug)
        values.put(COLUMN_PAID, entity.paid)
        values.put(COLUMN_TITLE, entity.title)
        values.put(COLUMN_TYPE, entity.exercise_type)
        values.put(COLUMN_DISPLAY, entity.display)
        values.put(COLUMN_DIFFICULTY, entity.difficulty)
        values.put(COLUMN_STATEMENT, entity.statement)
        values.put(COLUMN_RESOLUTION, entity.resolution)
        values.put(COLUMN_RESVIDEO_DEFPLAYER, entity.resolution_video?.defaultPlayer)
        values.put(COLUMN_RESVIDEO_ID, entity.resolution_video?._id)
        values.put(COLUMN_RESVIDEO_SLUG, entity.resolution_video?.slug)
        values.put(COLUMN_CREATEDAT, entity.createdAt)
        values.put(COLUMN_UPDATEDAT, entity.updatedAt)
        values.put(COLUMN_STATUS_DOWNLOAD, entity.download_status)
        values.put(COLUMN_SIZE, entity.size)
        values.put(COLUMN_SIZE_DOWNLOADED, entity.sizeDownloaded)

        return values
    }

    /**
     * Entities are processed in list order. If one throws, the loop stops there, earlier writes
     * stay in the table and later entities are skipped. close() runs in either case.
     */
    override fun insertOrReplaceEntityList(entityList: List<Exercise>) {
        try {
            for (e in entityList)
                insertOrReplace(e)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            close()
        }
    }

    /**
     * Writes caller-supplied values to the row matching the four keys. toString() turns a null key
     * into the text "null", which matches only a stored key with that text. The result is true
     * unless update throws, even when no row matched.
     */
    override fun updateEntity(entity: Exercise, cv: ContentValues): Boolean {
        open()
        val whereClause = " " + COLUMN_ID_COURSE + " = ? AND  " +
                COLUMN_ID_PROGRAM + " = ? AND  " +
                COLUMN_ID_CONTENT + " = ? AND  " +
                COLUMN_ID + " = ?"
        val whereArgs = arrayOf(entity.idCourse.toString(), entity.idProgram.toString(),
                entity.idContent.toString(), entity.id.toString())

        return try {
            db.update(TABLE_NAME, cv, whereClause, whereArgs)
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Rewrites every column except the four keys, which form the WHERE clause, and except size and
     * size_downloaded. Those two columns keep their stored values through an update.
     */
    override fun updateEntity(entity: Exercise): Boolean {
        open()
        val values = ContentValues()

        val whereClause = " " + COLUMN_ID_COURSE + " = ? AND  " +
                COLUMN_ID_PROGRAM + " = ? AND  " +
                COLUMN_ID_CONTENT + " = ? AND  " +
                COLUMN_ID + " = ?"
        val whereArgs = arrayOf(entity.idCourse.toString(), entity.idProgram.toString(),
                entity.idContent.toString(), entity.id.toString())

        return try {
            values.put(COLUMN_SLUG, entity.slug)
            values.put(COLUMN_PAID, entity.paid)
            values.put(COLUMN_TITLE, entity.title)
            values.put(COLUMN_TYPE, entity.exercise_type)
            values.put(COLUMN_DISPLAY, entity.display)
            values.put(COLUMN_DIFFICULTY, entity.difficulty)
            values.put(COLUMN_STATEMENT, entity.statement)
            values.put(COLUMN_RESOLUTION, entity.resolution)
            values.put(COLUMN_RESVIDEO_DEFPLAYER, entity.resolution_video?.defaultPlayer)
            values.put(COLUMN_RESVIDEO_ID, entity.resolution_video?._id)
            values.put(COLUMN_RESVIDEO_SLUG, entity.resolution_video?.slug)
            values.put(COLUMN_CREATEDAT, entity.createdAt)
            values.put(COLUMN_UPDATEDAT, entity.updatedAt)
            values.put(COLUMN_STATUS_DOWNLOAD, entity.download_status)


            db.update(TABLE_NAME, values, whereClause, whereArgs)
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Deletes the rows matching all four keys. It returns false only when delete throws.
     */
    override fun deleteEntity(entity: Exercise): Boolean {
        open()
        val whereClause = " " + COLUMN_ID_COURSE + " = ? AND  " +
                COLUMN_ID_PROGRAM + " = ? AND  " +
                COLUMN_ID_CONTENT + " = ? AND  " +
                COLUMN_ID + " = ?"
        val whereArgs = arrayOf(entity.idCourse.toString(), entity.idProgram.toString(),
                entity.idContent.toString(), entity.id.toString())

        return try {
            db.delete(TABLE_NAME, whereClause, whereArgs) >= 0
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Returns null rather than an empty list when no exercise matches the three parent keys, so
     * callers must check for null.
     */
    fun loadAllExercises(idCourse: String, idProgram: String, idContent: String): ArrayList<Exercise>? {
        openForRead()

        val selectQuery = "SELECT * FROM " + TABLE_NAME +
                " WHERE " + COLUMN_ID_COURSE + " = ? AND " + COLUMN_ID_PROGRAM + " = ? AND " + COLUMN_ID_CONTENT + " = ?"

        val cursor = db.rawQuery(selectQuery, arrayOf(idCourse, idProgram, idContent))


        var exercises: ArrayList<Exercise>? = null
        if (cursor.moveToFirst()) {
            exercises = ArrayList()
            do {
                val exercise = Exercise()
                readEntity(cursor, exercise, 0)

                exercises.add(exercise)

            } while (cursor.moveToNext())
        }
        cursor.close()
        close()
        return exercises
    }

    /**
     * Unlike the other loaders, this returns an empty list when the table has no rows.
     */
    override fun loadAll(): List<Exercise> {
        openForRead()

        val selectQuery = "SELECT * FROM " + TABLE_NAME

        val cursor = db.rawQuery(selectQuery, null)
        var exercises: MutableList<Exercise> = ArrayList()
        if (cursor.moveToFirst()) {
            exercises = ArrayList()
            do {
                val exercise = Exercise()
                readEntity(cursor, exercise, 0)

                exercises.add(exercise)

            } while (cursor.moveToNext())
        }
        cursor.close()
        close()
        return exercises
    }

    /**
     * Column index is offset plus position. The queries here use SELECT * with offset 0, so
     * position 5 is paid. A stored 1 gives true, while 0 or NULL gives false, and display is read
     * the same way. NULL numbers become 0, and NULL text becomes null.
     */
    fun readEntity(cursor: Cursor, entity: Exercise, offset: Int) {
        entity.idCourse = if (cursor.isNull(offset + 0)) null else cursor.getString(offset + 0)
        entity.idProgram = if (cursor.isNull(offset + 1)) null else cursor.getString(offset + 1)
        entity.idContent = if (cursor.isNull(offset + 2)) null else cursor.getString(offset + 2)
        entity.id = if (cursor.isNull(offset + 3)) null else cursor.getString(offset + 3)
        entity.slug = if (cursor.isNull(offset + 4)) null else cursor.getString(offset + 4)
        entity.paid = (if (cursor.isNull(offset + 5)) 0 else cursor.getInt(offset + 5)) == 1
        entity.title = if (cursor.isNull(offset + 6)) null else cursor.getString(offset + 6)
        entity.exercise_type = if (cursor.isNull(offset + 7)) null else cursor.getString(offset + 7)
        entity.display = (if (cursor.isNull(offset + 8)) 0 else cursor.getInt(offset + 8)) == 1
        entity.difficulty = if (cursor.isNull(offset + 9)) null else cursor.getString(offset + 9)
        entity.statement = if (cursor.isNull(offset + 10)) null else cursor.getString(offset + 10)

        entity.resolution = if (cursor.isNull(offset + 11)) null else cursor.getString(offset + 11)
        val resolution_video_defaultPlayer = if (cursor.isNull(offset + 12)) null else cursor.getString(offset + 12)
        val resolution_video_id = if (cursor.isNull(offset + 13)) null else cursor.getString(offset + 13)
        val resolution_video_slug = if (cursor.isNull(offset + 14)) null else cursor.getString(offset + 14)
        // The resolution video is rebuilt only when its default player is stored. A row with a
        // video id but no default player leaves resolution_video as the new Exercise has it.
        if (resolution_video_defaultPlayer != null) {
            entity.resolution_video = ResolutionVideo()
            entity.resolution_video?.defaultPlayer = resolution_video_defaultPlayer
            entity.resolution_video?._id = resolution_video_id
            entity.resolution_video?.slug = resolution_video_slug
        }
        entity.createdAt = if (cursor.isNull(offset + 15)) null else cursor.getString(offset + 15)
        entity.updatedAt = if (cursor.isNull(offset + 16)) null else cursor.getString(offset + 16)
        entity.download_status = if (cursor.isNull(offset + 17)) 0 else cursor.getInt(offset + 17)
        entity.size = if (cursor.isNull(offset + 18)) 0 else cursor.getLong(offset + 18)
        entity.sizeDownloaded = if (cursor.isNull(offset + 19)) 0 else cursor.getLong(offset + 19)

    }

    /**
     * Removes every row through an always-true clause. It returns false only when delete throws.
     */
    override fun emptyTable(): Boolean {
        open()
        return try {
            db.delete(TABLE_NAME,
                    " 1 = 1 ", null) >= 0
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Removes every row. Any exception from delete reaches the caller.
     */
    fun deleteAll() {
        open()
        db.delete(TABLE_NAME, null, null)
    }

    fun loadAllByStatus(statusDownload: Int): List<Exercise>? {
        openForRead()

        // The status is an Int, so it is concatenated as a number instead of being bound.
        val selectQuery = "SELECT * FROM " + TABLE_NAME +
                " WHERE " + COLUMN_STATUS_DOWNLOAD + " = " + statusDownload.toString()

        val cursor = db.rawQuery(selectQuery, null)


        // Stays null when no row has that status.
        var exercises: MutableList<Exercise>? = null
        if (cursor.moveToFirst()) {
            exercises = ArrayList()
            do {
                val exercise = Exercise()
                readEntity(cursor, exercise, 0)

                exercises.add(exercise)

            } while (cursor.moveToNext())
        }
        cursor.close()
        close()
        return exercises
    }


    /**
     * Takes a comma-separated id list, for example "'a', \"b\"". With group by id and download
     * status, several rows sharing an id and status collapse into one. Other columns of that row
     * come from one of the grouped rows, and SQL does not say which. If id a has two rows with
     * status 1 and one with status 2, two rows come back for a.
     */
    fun loadAllExercisesByIdByStatus(idContent: String): ArrayList<Exercise>? {
        openForRead()

        val ids = splitIdList(idContent)
        // One placeholder is generated per parsed id, so the placeholder count always equals the
        // length of ids passed to rawQuery.
        val selectQuery = "SELECT * FROM " + TABLE_NAME +
                " WHERE " + COLUMN_ID + " in( " + ids.joinToString(",") { "?" } + ") group by $COLUMN_ID , $COLUMN_STATUS_DOWNLOAD"


        val cursor = db.rawQuery(selectQuery, ids)



        var exercises: ArrayList<Exercise>? = null
        if (cursor.moveToFirst()) {
            exercises = ArrayList()
            do {
                val exercise = Exercise()
                readEntity(cursor, exercise, 0)

                exercises.add(exercise)

            } while (cursor.moveToNext())
        }
        cursor.close()
        close()
        return exercises
    }


    /**
     * Each piece is trimmed before its surrounding quotes are removed, and empty pieces are
     * dropped. For example, "'a', \"b\",,c" splits into "'a'", " \"b\"", "" and "c", and yields a,
     * b and c.
     */
    private fun splitIdList(ids: String): Array<String> =
            ids.split(",")
                    .map { it.trim().removeSurrounding("'").removeSurrounding("\"") }
                    .filter { it.isNotEmpty() }
                    .toTypedArray()

    /**
     * Same lookup as above without grouping, so every stored row whose id is listed is returned.
     * An id repeated in the input still matches its rows once, because IN tests membership. The
     * result is null when nothing matches.
     */
    fun loadAllExercisesById(idContent: String): ArrayList<Exercise>? {
        openForRead()

        val ids = splitIdList(idContent)
        val selectQuery = "SELECT * FROM " + TABLE_NAME +
                " WHERE " + COLUMN_ID + " in( " + ids.joinToString(",") { "?" } + ") "


        val cursor = db.rawQuery(selectQuery, ids)



        var exercises: ArrayList<Exercise>? = null
        if (cursor.moveToFirst()) {
            exercises = ArrayList()
            do {
                val exercise = Exercise()
                readEntity(cursor, exercise, 0)

                exercises.add(exercise)

            } while (cursor.moveToNext())
        }
        cursor.close()
        close()
        return exercises
    }
}
