/*
 * Stores answers to exercise questions in the QUESTION_ANSWER table and reads them back, keeping a
 * per-row syncserver flag that records whether the answer has been sent to the server. Writes go
 * through populateValues into ContentValues. Reads go through readEntity, which depends on SELECT
 * * returning columns in the order createTable declares them. Inserts and queries wrap their own
 * work in open or openForRead and close, so callers do not prepare the connection first.
 * loadAllNotSynced and markQuestionAnswerExerciseSync work as a pair: a caller fetches the unsent
 * answers, then flags each one.
 */
package br.com.evvomex.database

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import br.com.evvomex.model.QuestionAnswerExercise

import java.util.ArrayList

class QuestionAnswerExerciseDao(db: SQLiteDatabase, devOpenHelper: DaoMaster.DevOpenHelper) : AbstractDao<QuestionAnswerExercise>(db, devOpenHelper) {

    companion object {
        val TABLE_NAME = "QUESTION_ANSWER"
        val COLUMN_ID = "id"
        val COLUMN_ID_COURSE = "id_course"
        val COLUMN_ID_CONTENT = "id_content"
        val COLUMN_ID_EXERCISE = "id_exercise"
        val COLUMN_QUESTION_STATUS = "status"
        val COLUMN_QUESTION_STR_ANSWER = "str_answer"
        val COLUMN_SYNCSERVER = "syncserver"

        /**
         * No column is a key or declared unique, so the table accepts duplicate rows. The column
         * order here fixes the cursor indexes that readEntity reads.
         */
        @JvmStatic
        fun createTable(db: SQLiteDatabase, ifNotExists: Boolean) {
            val constraint: String = if (ifNotExists) "IF NOT EXISTS " else ""
            db.execSQL("CREATE TABLE " +
                    constraint + TABLE_NAME + " ( " +
                    COLUMN_ID + " INT, " +
                    COLUMN_ID_COURSE + " TEXT, " +
                    COLUMN_ID_CONTENT + " TEXT, " +
                    COLUMN_ID_EXERCISE + " TEXT, " +
                    COLUMN_QUESTION_STATUS + " TEXT, " +
                    COLUMN_QUESTION_STR_ANSWER + " TEXT, " +
                    COLUMN_SYNCSERVER + " INT ) ")
        }

        @JvmStatic
        fun dropTable(db: SQLiteDatabase, ifExists: Boolean) {
            val sql: String = "DROP TABLE " + (if (ifExists) "IF EXISTS " else "") + TABLE_NAME
            db.execSQL(sql)
        }
    }

    /**
     * Returns the SQLite row id of the new row, or -1 when insert reports failure or throws. An
     * exception is printed and swallowed, so the caller sees only the -1.
     */
    private fun insertEntity(questionAnswerExercise: QuestionAnswerExercise): Long {
        var id: Long = -1
        open()
        try {
            id = db.insert(TABLE_NAME, null, populateValues(questionAnswerExercise))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        close()
        return id
    }

    /**
     * Returns 0 without writing when hasEntity reports a match; otherwise it inserts and returns
     * the row id, or -1 on failure.
     */
    override fun insertEntityIfNotExist(entity: QuestionAnswerExercise): Long {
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
     * Returns 0 on the update path whatever updateEntity reports. On the insert path it passes
     * through insertEntity's row id or -1.
     */
    override fun insertOrReplace(entity: QuestionAnswerExercise): Long {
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

    override fun deleteEntity(entity: QuestionAnswerExercise): Boolean {
        return true
    }

    /**
     * Returns an empty list, never null, when the table has no rows.
     */
    override fun loadAll(): List<QuestionAnswerExercise> {
        openForRead()

        lateinit var listQuestionAnswerExercise: ArrayList<QuestionAnswerExercise>
        val selectQuery = "SELECT * FROM " + TABLE_NAME

        // A null cursor is turned into a NullPointerException instead of being read.
        val cursor = db.rawQuery(selectQuery, null) ?: throw NullPointerException()
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            listQuestionAnswerExercise = ArrayList()
            do {
                val questionAnswerExercise = QuestionAnswerExercise()
                readEntity(cursor, questionAnswerExercise, 0)
                listQuestionAnswerExercise.add(questionAnswerExercise)
            } while (cursor.moveToNext())
        } else {
            listQuestionAnswerExercise = ArrayList()
        }

        cursor.close()

        close()
        return listQuestionAnswerExercise
    }

    override fun hasEntity(entity: QuestionAnswerExercise): QuestionAnswerExercise? {
        return null
    }

    /**
     * Entries are written in list order. The first exception stops the loop, leaving earlier
     * entries written, and close runs in finally either way.
     */
    override fun insertOrReplaceEntityList(entityList: List<QuestionAnswerExercise>) {
        try {
            for (questionAnswerExercise in entityList) {
                insertOrReplace(questionAnswerExercise)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            this.close()
        }
    }

    /**
     * Maps all seven fields, including id and the sync flag, onto the column names that
     * createTable defines.
     */
    private fun populateValues (entity: QuestionAnswerExercise): ContentValues {
        val values = ContentValues()
        values.put(COLUMN_ID, entity.id)
        values.put(COLUMN_ID_COURSE, entity.idCourse)
        values.put(COLUMN_ID_CONTENT, entity.idContent)
        values.put(COLUMN_ID_EXERCISE, entity.idExercise)
        values.put(COLUMN_QUESTION_STATUS, entity.questionStatus)
        values.put(COLUMN_QUESTION_STR_ANSWER, entity.questionAnswer)
        values.put(COLUMN_SYNCSERVER, entity.syncServer)

        return values
    }

    /**
     * Rewrites only status, answer and sync flag, on rows matching all three text ids plus the
     * numeric id. Returns true whenever update throws nothing, even if zero rows matched.
     */
    override fun updateEntity(entity: QuestionAnswerExercise): Boolean {
        open()

        val values = ContentValues()
        val where = " " + COLUMN_ID_COURSE + " = ? AND  " + COLUMN_ID_CONTENT + " = ? AND  " + COLUMN_ID_EXERCISE + " = ? AND  " + COLUMN_ID + " = " + entity.id
        // Kotlin's toString on a null id yields the text "null", so that value is compared against
        // the column.
        val whereArgs = arrayOf(entity.idCourse.toString(), entity.idContent.toString(), entity.idExercise.toString())
        var status = false

        try {
            values.put(COLUMN_QUESTION_STATUS, entity.questionStatus)
            values.put(COLUMN_QUESTION_STR_ANSWER, entity.questionAnswer)
            values.put(COLUMN_SYNCSERVER, entity.syncServer)

            val rows = db.update(TABLE_NAME, values, where, whereArgs)
            status = true
        } catch (e: Exception) {

        }

        return status

    }

    /**
     * Same row match as the other updateEntity, but writes whatever columns the caller put in cv.
     */
    override fun updateEntity(entity: QuestionAnswerExercise, cv: ContentValues): Boolean {
        open()

        val where = " " + COLUMN_ID_COURSE + " = ? AND  " + COLUMN_ID_CONTENT + " = ? AND  " + COLUMN_ID_EXERCISE + " = ? AND  " + COLUMN_ID + " = " + entity.id
        val whereArgs = arrayOf(entity.idCourse.toString(), entity.idContent.toString(), entity.idExercise.toString())
        var status = false

        try {
            val rows = db.update(TABLE_NAME, cv, where, whereArgs)
            status = true
        } catch (e: Exception) {

        }

        return status
    }

    /**
     * Unlike loadAll, this returns null rather than an empty list when nothing matches. Rows whose
     * syncserver is NULL or 1 are excluded, because only an exact 0 matches.
     */
    fun loadAllNotSynced(): List<QuestionAnswerExercise>? {
        openForRead()

        var listQuestionAnswerExercise: ArrayList<QuestionAnswerExercise>? = null
        val selectQuery = "SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_SYNCSERVER + " = 0"

        val cursor = db.rawQuery(selectQuery, null) ?: throw NullPointerException()
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            listQuestionAnswerExercise = ArrayList()
            do {
                val questionAnswerExercise = QuestionAnswerExercise()
                readEntity(cursor, questionAnswerExercise, 0)
                listQuestionAnswerExercise.add(questionAnswerExercise)
            } while (cursor.moveToNext())
            cursor.close()

        }

        cursor.close()
        close()
        return listQuestionAnswerExercise
    }

    /**
     * offset shifts all seven indexes; with offset 0, id is read at 0 and syncserver at 6. A NULL
     * id becomes 0, NULL texts stay null, and syncServer is true only for a stored 1, so NULL, 0
     * or 2 all give false.
     */
    fun readEntity(cursor: Cursor, entity: QuestionAnswerExercise, offset: Int) {
        entity.id = if (cursor.isNull(offset + 0)) 0 else cursor.getInt(offset + 0)
        entity.idCourse = if (cursor.isNull(offset + 1)) null else cursor.getString(offset + 1)
        entity.idContent = if (cursor.isNull(offset + 2)) null else cursor.getString(offset + 2)
        entity.idExercise = if (cursor.isNull(offset + 3)) null else cursor.getString(offset + 3)
        entity.questionStatus = if (cursor.isNull(offset + 4)) null else cursor.getString(offset + 4)
        entity.questionAnswer = if (cursor.isNull(offset + 5)) null else cursor.getString(offset + 5)
        entity.syncServer = (if (cursor.isNull(offset + 6)) 0 else cursor.getInt(offset + 6)) == 1

    }

    /**
     * The where clause " 1 = 1 " matches every row. delete never returns a negative count, so
     * status is true unless delete throws.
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
     * A null where clause also removes every row, but unlike emptyTable any exception reaches the
     * caller.
     */
    fun deleteAll() {
        open()
        db.delete(TABLE_NAME, null, null)
    }

    /**
     * Writes only the syncserver column, through the same four-part row match that updateEntity
     * uses. Pass 1 so that readEntity reports the row as synced.
     */
    fun markQuestionAnswerExerciseSync(questionAnswerExercise: QuestionAnswerExercise, syncServer: Int) {
        val cv = ContentValues()
        cv.put(COLUMN_SYNCSERVER, syncServer)

        updateEntity(questionAnswerExercise, cv)
    }

    /**
     * count(*), aliased as id, gives the number of rows: 3 rows return 3 and an empty table
     * returns 0. LIMIT 1 changes nothing, because the aggregate yields a single row.
     */
    fun getNextCountId(): Int {
        openForRead()

        var countUser: Int = 0
        var selectQuery = "SELECT count(*) " + COLUMN_ID + " FROM " + TABLE_NAME + " LIMIT 1"

        val cursor = db.rawQuery(selectQuery, null) ?: throw NullPointerException()
        if (cursor.moveToFirst()) {
            countUser = if (cursor.isNull(0)) 0 else cursor.getInt(0)
            cursor.close()
        }
        cursor.close()


        close()
        return countUser
    }
}
