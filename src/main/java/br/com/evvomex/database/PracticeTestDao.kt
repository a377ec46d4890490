/*
 * Stores and reads PracticeTest records in a single SQLite table whose schema is created and
 * dropped through static helpers. Rows are matched by the triple of course, program and content
 * ids. hasEntity answers the existence check that insertEntityIfNotExist and insertOrReplace rely
 * on. Each read method opens for reading, runs a raw query, fills a new PracticeTest per row
 * through readEntity, then closes the cursor and the connection. Write methods call open() before
 * touching db.
 */
package br.com.evvomex.database

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import br.com.evvomex.model.PracticeTest

/**
 * The table has no key of its own, so a record's identity in this DAO is the
 * course/program/content id triple used in every WHERE clause below.
 */
class PracticeTestDao(db: SQLiteDatabase, devOpenHelper: DaoMaster.DevOpenHelper) : AbstractDao<PracticeTest>(db, devOpenHelper) {

    /**
     * Table and column names live here so that the CREATE statement and every query share the same
     * strings; renaming a constant changes both the schema and the lookups.
     */
    companion object {
        val TABLE_NAME: String
        val COLUMN_ID_COURSE: String
        val COLUMN_ID_PROGRAM: String
        val COLUMN_ID_CONTENT: String
        val COLUMN_ID: String
        val COLUMN_SLUG: String
        val COLUMN_PAID: String
        val COLUMN_TITLE: String
        val COLUMN_TYPE: String
        val COLUMN_DISPLAY: String
        val COLUMN_DIFFICULTY: String
        val COLUMN_STATEMENT: String
        val COLUMN_RESOLUTION: String
        val COLUMN_RESVIDEO_DEFPLAYER: String
        val COLUMN_RESVIDEO_ID: String
        val COLUMN_RESVIDEO_SLUG: String
        val COLUMN_CREATEDAT: String
        val COLUMN_UPDATEDAT: String
        val COLUMN_STATUS_DOWNLOAD: String
        val COLUMN_SIZE: String
        val COLUMN_SIZE_DOWNLOADED: String

        init {
            TABLE_NAME = "PRACTICETEST"
            COLUMN_ID_COURSE = "id_course"
            COLUMN_ID_PROGRAM = "id_program"
            COLUMN_ID_CONTENT = "id_content"
            COLUMN_ID = "id"
            COLUMN_SLUG = "slug"
            COLUMN_PAID = "paid"
            COLUMN_TITLE = "title"
            COLUMN_TYPE = "type"
            COLUMN_DISPLAY = "display"
            COLUMN_DIFFICULTY = "difficulty"
            COLUMN_STATEMENT = "statement"
            COLUMN_RESOLUTION = "resolution"
            COLUMN_RESVIDEO_DEFPLAYER = "resvideo_defplayer"
            COLUMN_RESVIDEO_ID = "resvideo_id"
            COLUMN_RESVIDEO_SLUG = "resvideo_slug"
            COLUMN_CREATEDAT = "createdat"
            COLUMN_UPDATEDAT = "updatedat"
            COLUMN_STATUS_DOWNLOAD = "download_status"
            COLUMN_SIZE = "size"
            COLUMN_SIZE_DOWNLOADED = "size_downloaded"
        }

        @JvmStatic
        fun createTable(db: SQLiteDatabase, ifNotExists: Boolean) {
            // With ifNotExists true the statement starts "CREATE TABLE IF NOT EXISTS PRACTICETEST
            // ( ...", so it can run again without error; with false a second call fails because
            // the table exists.
            val createIfNotExtists = if (ifNotExists) "IF NOT EXISTS " else ""
            // Ids, texts and dates are TEXT, paid, display and download status are INT, and the
            // two sizes are REAL. No PRIMARY KEY or UNIQUE constraint is declared, so duplicate
            // triples are kept out only by the hasEntity checks in the insert methods.
            db.execSQL(("CREATE TABLE " + createIfNotExtists + "${TABLE_NAME} ( "
                    + "$COLUMN_ID_COURSE TEXT, $COLUMN_ID_PROGRAM TEXT, $COLUMN_ID_CONTENT TEXT, $COLUMN_ID TEXT, $COLUMN_SLUG TEXT, $COLUMN_PAID INT, $COLUMN_TITLE TEXT, "
                    + "$COLUMN_TYPE TEXT, $COLUMN_DISPLAY INT, $COLUMN_DIFFICULTY TEXT, "
                    + "$COLUMN_STATEMENT TEXT, $COLUMN_RESOLUTION TEXT, $COLUMN_RESVIDEO_DEFPLAYER TEXT, "
                    + "$COLUMN_RESVIDEO_ID TEXT, $COLUMN_RESVIDEO_SLUG TEXT, "
                    + "$COLUMN_CREATEDAT TEXT, $COLUMN_UPDATEDAT TEXT, "
                    + "$COLUMN_STATUS_DOWNLOAD INT, "
                                        + "$COLUMN_SIZE REAL, "
                                        + "$COLUMN_SIZE_DOWNLOADED REAL) "))
        }

        @JvmStatic
        fun dropTable(db: SQLiteDatabase, ifExists: Boolean) {
            // With ifExists true this runs "DROP TABLE IF EXISTS PRACTICETEST", which succeeds
            // even when the table is absent.
            db.execSQL("DROP TABLE " + (if (ifExists) "IF EXISTS " else "") + TABLE_NAME)
        }
    }

    override fun hasEntity(entity: PracticeTest): PracticeTest? {
        var test: PracticeTest? = null
        // If any part of the triple is null, no query runs and the result is null, so the entity
        // is treated as absent.
        if (entity.idCourse != null && entity.idProgram != null && entity.idContent != null)
            test = hasEntityById(entity.idCourse!!, entity.idProgram!!, entity.idContent!!)

        return (test)
    }

    /**
     * Returns only the first row matching the triple, or null when none matches.
     */
    fun hasEntityById(idCourse: String, idProgram: String, idContent: String): PracticeTest? {
        openForRead()
        var entity: PracticeTest? = null

        val sqlQuery = "SELECT * FROM " + TABLE_NAME +
                " WHERE " + COLUMN_ID_COURSE + " = ?" +
                " AND " + COLUMN_ID_PROGRAM + " = ?" +
                " AND " + COLUMN_ID_CONTENT + " = ?"

        // The three values are bound to the ? placeholders in order, so quotes inside an id cannot
        // alter the SQL.
        val cursor: Cursor = db.rawQuery(sqlQuery, arrayOf(idCourse, idProgram, idContent))

        if (cursor.moveToFirst()) {
            entity = PracticeTest()
            readEntity(cursor, entity, 0)
            cursor.close()
        }

        cursor.close()
        // The connection is closed here, which is why callers such as insertEntityIfNotExist call
        // open() again after hasEntity.
        close()
        return entity
    }
    /**
     * idContent is a comma-separated list of values from the id column. The result is null, not an
     * empty list, when no row matches.
     */
    fun loadAllExercisesById(idContent: String): ArrayList<PracticeTest>? {
        // Abre a conexão se necessário
        openForRead()
        var entitys: ArrayList<PracticeTest>? = null

        // For example "'a', \"b\" ,,c" becomes ["a", "b", "c"], and those three values are bound
        // as parameters.
        val ids = splitIds(idContent)
        // One placeholder is emitted per id, so three ids produce "in( ?,?,? ) ", keeping the
        // placeholder count equal to the bound array size.
        val sqlQuery = "SELECT * FROM " + TABLE_NAME +
                " WHERE " + COLUMN_ID + " in( " + ids.joinToString(",") { "?" } + ") "

        // Executa a consulta
        val cursor: Cursor = db.rawQuery(sqlQuery, ids)

        if(cursor == null)
            throw(NullPointerException())


        if(cursor.moveToFirst()){
            entitys = ArrayList()
            do{
                val entity = PracticeTest()
                readEntity(cursor,entity,0)
                entitys.add(entity)
            }while(cursor.moveToNext())

            cursor.close()
        }

        // Fecha o cursor e encerra a conexão
        cursor.close()
        close()

        return (entitys)
    }

    /**
     * Grouping by id and download_status returns one row per distinct pair. Two stored rows with
     * the same id and status collapse into one, and SQLite takes the other columns from one row of
     * the group.
     */
    fun loadAllExercisesByIdByStatus(idContent: String): ArrayList<PracticeTest>? {
        // Abre a conexão se necessário
        openForRead()
        var entitys: ArrayList<PracticeTest>? = null

        val ids = splitIds(idContent)
        val sqlQuery = "SELECT * FROM " + TABLE_NAME +
                " WHERE " + COLUMN_ID + " in( " + ids.joinToString(",") { "?" } + ") group by "+ COLUMN_ID +" , "+ COLUMN_STATUS_DOWNLOAD

        // Executa a consulta
        val cursor: Cursor = db.rawQuery(sqlQuery, ids)

        if(cursor == null)
            throw(NullPointerException())


        if(cursor.moveToFirst()){
            entitys = ArrayList()
            do{
                val entity = PracticeTest()
                readEntity(cursor,entity,0)
                entitys.add(entity)
            }while(cursor.moveToNext())

            cursor.close()
        }

        // Fecha o cursor e encerra a conexão
        cursor.close()
        close()

        return (entitys)
    }

    /**
     * Unlike the other loaders, this returns an empty list rather than null when the table has no
     * rows.
     */
    override fun loadAll(): List<PracticeTest> {
        // Abre a conexão se necessário
        openForRead()
        var entitys: MutableList<PracticeTest> = mutableListOf()
        val sqlQuery = "SELECT * FROM " + TABLE_NAME

        // Executa a consulta
        val cursor: Cursor = db.rawQuery(sqlQuery,null)

        if(cursor == null)
            throw(NullPointerException())


        if(cursor.moveToFirst()){
            entitys = ArrayList()
            do{
                val entity = PracticeTest()
                readEntity(cursor,entity,0)
                entitys.add(entity)
            }while(cursor.moveToNext())

            cursor.close()
        }

        // Fecha o cursor e encerra a conexão
        cursor.close()
        close()

        return (entitys)
    }

    /**
     * The status is appended as a literal, so 2 gives "WHERE download_status = 2". The result is
     * null when nothing matches.
     */
    fun loadAllByStatus(statusDownload: Int): List<PracticeTest>? {
        // Abre a conexão se necessário
        openForRead()
        var entitys: MutableList<PracticeTest>? = null
        val sqlQuery = "SELECT * FROM " + TABLE_NAME + " WHERE "+ COLUMN_STATUS_DOWNLOAD + " = "+ statusDownload

        // Executa a consulta
        val cursor: Cursor = db.rawQuery(sqlQuery,null)

        if(cursor == null)
            throw(NullPointerException())


        if(cursor.moveToFirst()){
            entitys = ArrayList()
            do{
                val entity = PracticeTest()
                readEntity(cursor,entity,0)
                entitys.add(entity)
            }while(cursor.moveToNext())

            cursor.close()
        }

        // Fecha o cursor e encerra a conexão
        cursor.close()
        close()

        return (entitys)
    }

    /**
     * Uses the same triple filter as hasEntityById but collects every matching row, returning null
     * when there are none.
     */
    fun loadAllExercises(idCourse: String,idProgram: String, idContent:String): ArrayList<PracticeTest>? {
        // Abre a conexão se necessário
        openForRead()
        var entitys: ArrayList<PracticeTest>? = null

        val sqlQuery = "SELECT * FROM " + TABLE_NAME +
                " WHERE " + COLUMN_ID_COURSE + " = ?" +
                " AND " + COLUMN_ID_PROGRAM + " = ?" +
                " AND " + COLUMN_ID_CONTENT + " = ?"

        // Executa a consulta
        val cursor: Cursor = db.rawQuery(sqlQuery, arrayOf(idCourse, idProgram, idContent))

        if(cursor == null)
            throw(NullPointerException())


        if(cursor.moveToFirst()){
            entitys = ArrayList()
            do{
                val entity = PracticeTest()
                readEntity(cursor,entity,0)
                entitys.add(entity)
            }while(cursor.moveToNext())

            cursor.close()
        }

        // Fecha o cursor e encerra a conexão
        cursor.close()
        close()

        return (entitys)
    }

    override fun emptyTable(): Boolean {
        open()
        try {
            // The condition " 1 = 1 " matches every row. delete returns the number of rows
            // removed, which is never negative, so the method reports true unless an exception is
            // thrown.
            val rowsAffected = db.delete(TABLE_NAME, " 1 = 1 ", null)
            if (rowsAffected >= 0)
                return true

            return false
        }
        catch (e:Exception){
            return false
        }
    }

    /**
     * A null WHERE clause deletes every row. No result is returned, and any exception propagates
     * to the caller.
     */
    fun deleteAll(){
        open()
        db.delete(TABLE_NAME, null,null)
    }

    /**
     * Returns the new row id from SQLiteDatabase.insert, which gives -1 on a failed insert. The
     * catch also maps thrown exceptions to -1.
     */
    private fun insertEntity(entity: PracticeTest): Long {
        // Abre a conexão se necessário
        open()
        var newId: Long = 0

        try {
            // Tenta inserir o registro
            newId = db.insert(TABLE_NAME, null, populateValues(entity))
        }
        catch (e: Exception) {
            e.printStackTrace()
            newId = -1
        }

        // Encerra a conexão
        close()
        return (newId)
    }

    /**
     * Returns 0 when the triple already exists, the row id on a successful insert, and -1 when the
     * insert fails or throws.
     */
    override fun insertEntityIfNotExist(entity: PracticeTest): Long {
        var newId: Long = -1
        val existing = hasEntity(entity)

        if(existing != null)
            return 0

        // Abre a conexão se necessário
        open()

        try {
            newId = db.insert(TABLE_NAME, null, populateValues(entity))
        }
        catch(e: Exception) {
            e.printStackTrace()
        }

        // Encerra a conexão
        close()
        return (newId)
    }

    /**
     * An existing triple leads to updateEntity(entity) and a return of 0; otherwise the result is
     * insertEntity's row id or -1.
     */
    override fun insertOrReplace(entity: PracticeTest): Long {
        if(hasEntity(entity) != null) {
            updateEntity(entity)
            return 0
        }
        else
            return insertEntity(entity)

    }

    override fun getTablename(): String {
        return TABLE_NAME
    }

    /**
     * An exception from any entity ends the loop, so later entities in the list are not processed.
     * The finally block closes the connection either way.
     */
    override fun insertOrReplaceEntityList(entityList: List<PracticeTest>) {
        try{
            for (entity in entityList) {
                insertOrReplace(entity)
            }
        }
        catch (e:Exception){
            e.printStackTrace()
        }
        finally {
            close()
        }
    }

    /**
     * Splits on commas, trims each piece, strips one pair of surrounding single or double quotes,
     * and drops empty pieces.
     */
    private fun splitIds(idContent: String): Array<String> {
        return idContent.split(",")
                .map { it.trim().removeSurrounding("'").removeSurrounding("\"") }
                .filter { it.isNotEmpty() }
                .toTypedArray()
    }

    fun readEntity(cursor: Cursor, entity: PracticeTest, offset: Int) {

    }

    private fun populateValues(entity: PracticeTest): ContentValues {
        val values = ContentValues()
        return values
    }

    /**
     * Null ids are turned into the text "null" by the string templates, so they match only rows
     * storing that literal. True is returned whenever update does not throw, even if zero rows
     * matched.
     */
    override fun updateEntity(entity: PracticeTest, cv: ContentValues): Boolean {
        // Abre a conexão se necessário
        open()
        val where = " ${COLUMN_ID_COURSE} = ?" +
                " AND  ${COLUMN_ID_PROGRAM} = ?" +
                " AND  ${COLUMN_ID_CONTENT} = ?"
        val whereArgs = arrayOf("${entity.idCourse}", "${entity.idProgram}", "${entity.idContent}")

        try {
            db.update(TABLE_NAME, cv, where, whereArgs)
            return true
        }
        catch(e: Exception){
            return false
        }
    }

    override fun updateEntity(entity: PracticeTest): Boolean {
        open()
        val values = ContentValues()

        val where = " ${COLUMN_ID_COURSE} = \"${entity.idCourse}\"" +
                " AND  ${COLUMN_ID_PROGRAM} = \"${entity.idProgram}\"" +
                " AND  ${COLUMN_ID_CONTENT} = \"${entity.idContent}\""

        return true
    }

    override fun deleteEntity(entity: PracticeTest): Boolean {
        val where = " ${COLUMN_ID_COURSE} = ?" +
                " AND  ${COLUMN_ID_PROGRAM} = ?" +
                " AND  ${COLUMN_ID_CONTENT} = ?"
        // As in updateEntity, a null id part becomes the string "null" in the bound arguments.
        val whereArgs = arrayOf("${entity.idCourse}", "${entity.idProgram}", "${entity.idContent}")


        // Abre a conexão se necessário
        open()

        try {
            // Exclui o registro solicitado
            val status: Int = db.delete(TABLE_NAME, where, whereArgs)

            // Verifica se operação foi um sucesso
            if(status >= 0)
                return(true)
        }
        catch(e: Exception) {
        }

        // Se chegou aqui, houve algum problema na exclusão
        return (false)
    }
}
