/*
 * Stores practice tests and their exercises through the DaoFactory DAOs. The check-and-save
 * methods look up a row by course, program and content, plus the exercise id for exercises, and
 * insert the server object only when nothing is found. They return the row that the update methods
 * should write to. The update methods copy the server exercise's id and slug onto that row, then
 * stamp each alternative with the exercise id and save the list. In this way alternatives stay
 * linked to their exercise.
 */
package br.com.evvomex.manager

import android.content.ContentValues
import android.content.Context

import br.com.evvomex.database.DaoFactory
import br.com.evvomex.database.PracticeTestDao
import br.com.evvomex.model.Alternative
import br.com.evvomex.model.Exercise
import br.com.evvomex.model.PracticeTest
import br.com.evvomex.model.StatusDownload

class PracticeTestManager {

    /**
     * Only assigns the three ids to the passed object, and only when its nested practicetest has
     * an id. Nothing is written to the database here.
     */
    fun insertEntitiesDatabase(
        context: Context,
        entity: PracticeTest?,
        idCourse: String,
        idProgram: String,
        idContent: String
    ) {
        if (entity != null) {
            if (entity != null && entity?.practicetest != null && entity?.practicetest!!.id != null) {
                entity.idCourse = idCourse
                entity.idProgram = idProgram
                entity.idContent = idContent
            }
        }
    }

    /**
     * A lookup only; it returns null when no practice test is stored for these ids.
     */
    fun checkEntityExist(
        context: Context,
        idCourse: String,
        idProgram: String,
        idContent: String
    ): PracticeTest? {
        return DaoFactory
            .getInstance(context)
            .practiceTestDao()
            .hasEntityById(idCourse, idProgram, idContent)
    }

    /**
     * The exercise is keyed by the three ids plus its own id. The server object is inserted and
     * returned when no row is found, so the result is never null.
     */
    fun checkEntityExistAndSave(
        context: Context,
        idCourse: String,
        idProgram: String,
        idContent: String,
        id: String,
        entityServer: Exercise
    ): Exercise? {
        var entityExist = DaoFactory
            .getInstance(context)
            .exerciseDao()
            .hasEntityById(idCourse, idProgram, idContent, id)

        if (entityExist == null) {
            DaoFactory.getInstance(context).exerciseDao()
                .insertEntityIfNotExist(entityServer)
            entityExist = entityServer
        }

        return entityExist
    }

    /**
     * When entityApp is null, the row update is skipped but the alternatives are still saved. Each
     * alternative gets the server exercise's id before the list is stored, so a list from the
     * server without that link is tied to this exercise.
     */
    fun updateInfoEntity(context: Context, entityServer: Exercise, entityApp: Exercise?) {
        val m = ContentValues()
        m.put(PracticeTestDao.COLUMN_ID, entityServer.id)
        m.put(PracticeTestDao.COLUMN_SLUG, entityServer.slug)

        entityApp?.let { DaoFactory.getInstance(context).exerciseDao().updateEntity(it!!, m) }

        val alternatives: List<Alternative>? = entityServer.alternatives
        alternatives?.let {
            for (alternative in it) alternative.idExercise = entityServer?.id
        }

        if (entityServer != null) entityServer.alternatives?.let {
            DaoFactory.getInstance(context).alternativeDao().insertOrReplaceEntityList(it)
        }
    }

    /**
     * Looked up by the three ids alone, with no exercise id. A stored row is returned unchanged,
     * and otherwise the server object is inserted and returned.
     */
    fun checkPracticeTestExistAndSave(
        context: Context,
        idCourse: String,
        idProgram: String,
        idContent: String,
        entityServer: PracticeTest
    ): PracticeTest? {
        var entityExist = DaoFactory
            .getInstance(context)
            .practiceTestDao()
            .hasEntityById(idCourse, idProgram, idContent)

        if (entityExist == null) {
            DaoFactory.getInstance(context).practiceTestDao()
                .insertEntityIfNotExist(entityServer)
            entityExist = entityServer
        }

        return entityExist
    }

    /**
     * Works like updateInfoEntity, except that the id and slug are written onto the practice test
     * row.
     */
    fun updateInfoPracticeTest(
        context: Context,
        entityServer: Exercise,
        entityApp: PracticeTest?
    ) {
        val m = ContentValues()
        m.put(PracticeTestDao.COLUMN_ID, entityServer.id)
        m.put(PracticeTestDao.COLUMN_SLUG, entityServer.slug)

        entityApp?.let { DaoFactory.getInstance(context).practiceTestDao().updateEntity(it!!, m) }

        val alternatives: List<Alternative>? = entityServer.alternatives
        alternatives?.let {
            for (alternative in it) alternative.idExercise = entityServer?.id
        }

        if (entityServer != null) entityServer.alternatives?.let {
            DaoFactory.getInstance(context).alternativeDao().insertOrReplaceEntityList(it)
        }
    }

    /**
     * The ContentValues hold only the status column, so this update touches nothing else on the
     * row.
     */
    fun markAsDownloadNotStarted(context: Context, exercise: PracticeTest) {
        val m = ContentValues()
        m.put(PracticeTestDao.COLUMN_STATUS_DOWNLOAD, StatusDownload.NAO_INICIADO.ordinal)

        DaoFactory.getInstance(context).practiceTestDao().updateEntity(exercise, m)
    }

    fun getEntitiesFromDatabase(
        context: Context,
        idCourse: String,
        idProgram: String,
        idContent: String
    ): PracticeTest? {
        return null
    }

    companion object {
        val TAG: String = PracticeTestManager::class.java.simpleName
    }

}
