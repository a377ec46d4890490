/*
 * Syncs server exercises for one course, program and content into the local database and reads
 * them back with their alternatives. Each exercise with an id is given the three parent ids and
 * saved if it is missing. updateInfoEntity then rewrites the row and stores the exercise's
 * alternatives.
 */
package br.com.evvomex.manager

import android.content.ContentValues
import android.content.Context

import br.com.evvomex.database.DaoFactory
import br.com.evvomex.database.ExerciseDao
import br.com.evvomex.model.Alternative
import br.com.evvomex.model.Exercise
import br.com.evvomex.model.StatusDownload

class ExerciseManager {

    companion object {
        val TAG: String = ExerciseManager::class.java.simpleName
    }

    fun insertEntitiesDatabase(context: Context, entities: List<Exercise>?, idCourse: String, idProgram: String, idContent: String) {
        // Exercises with a null id are skipped; the parent ids are set first, so a newly inserted
        // exercise already holds them.
        entities?.forEach { entityServer ->
            entityServer.id?.let { idExercise ->
                entityServer.idCourse = idCourse
                entityServer.idProgram = idProgram
                entityServer.idContent = idContent
                updateInfoEntity(context, entityServer, checkEntityExistAndSave(context, idCourse, idProgram, idContent, idExercise, entityServer))
            }
        }
    }

    fun getEntitiesFromDatabase(context: Context, idCourse: String, idProgram: String, idContent: String): ArrayList<Exercise>? {
        var entities: ArrayList<Exercise>? = DaoFactory.getInstance(context).exerciseDao().loadAllExercises(idCourse, idProgram, idContent)

        // Alternatives are loaded by a separate query per exercise id.
        entities?.forEach { entity ->
            entity.id?.let {
                entity.alternatives = DaoFactory.getInstance(context).alternativeDao().loadAllExerciseAlternatives(it)
            }
        }
        return entities
    }

    /**
     * Lookup only; unlike checkEntityExistAndSave, this never inserts.
     */
    fun checkEntityExist(context: Context, idCourse: String, idProgram: String, idContent: String, id: String): Exercise? {
        val entity: Exercise? = DaoFactory.getInstance(context).exerciseDao().hasEntityById(idCourse, idProgram, idContent, id)
        return entity
    }

    fun checkEntityExistAndSave(context: Context, idCourse: String, idProgram: String, idContent: String, id: String, entityServer: Exercise): Exercise? {
        var entity: Exercise? = DaoFactory.getInstance(context).exerciseDao().hasEntityById(idCourse, idProgram, idContent, id)
        // Missing row: the server exercise is inserted and returned, so updateInfoEntity updates
        // the row it just wrote.
        if (entity == null) {
            DaoFactory.getInstance(context).exerciseDao().insertEntityIfNotExist(entityServer)
            entity = entityServer

        }
        return entity
    }

    fun updateInfoEntity(context: Context, entityServer: Exercise, entityApp: Exercise?) {

        // Only id and slug are written to an existing row; other server fields reach the database
        // only when the exercise is first inserted.
        val values = ContentValues()
        values.put(ExerciseDao.COLUMN_ID, entityServer.id)
        values.put(ExerciseDao.COLUMN_SLUG, entityServer.slug)

        entityApp?.let {
            DaoFactory.getInstance(context).exerciseDao().updateEntity(it, values)
        }

        val alternatives: List<Alternative>? = entityServer.alternatives
        // Alternatives are linked to the exercise id before saving, and are saved even when
        // entityApp is null.
        alternatives?.forEach { alternative ->
            alternative.idExercise = entityServer.id
        }
        alternatives?.let {
            DaoFactory.getInstance(context).alternativeDao().insertOrReplaceEntityList(it)
        }
    }

    fun markAsDownloadNotStarted(context: Context, exercise: Exercise) {

        val values = ContentValues()
        // The enum's ordinal is stored, so reordering the StatusDownload constants would change
        // the meaning of saved rows.
        values.put(ExerciseDao.COLUMN_STATUS_DOWNLOAD, StatusDownload.NAO_INICIADO.ordinal)

        DaoFactory.getInstance(context).exerciseDao().updateEntity(exercise, values)
    }
}
