/*
 * Finds the image URLs inside each exercise's HTML statement and records every valid one as a
 * statement-file row flagged REQUISITADO. It then stores on the exercise how many images it has
 * and sets the exercise's own download status. insertEntitiesDatabase drives this flow:
 * checkEntityExistAndSave either finds or inserts each file row, updateInfoEntity stamps that row,
 * and updateInfoExercise writes the count. Other methods roll up the stored exercise statuses into
 * one status for a content, and load exercises back with their alternatives. Each call gets its
 * DAO through DaoFactory.getInstance(context), so the class itself holds no state.
 */
package br.com.evvomex.manager

import android.content.ContentValues
import android.content.Context
import android.webkit.URLUtil

import br.com.evvomex.database.DaoFactory
import br.com.evvomex.database.ExerciseDao
import br.com.evvomex.database.ExerciseStatementDao
import br.com.evvomex.model.Exercise
import br.com.evvomex.model.StatementFile
import br.com.evvomex.model.StatusDownload
import br.com.evvomex.utils.DateFunctions

import java.util.Date
import java.util.regex.Pattern

class ExercisesStatementManager {

    /**
     * Exercises with a null id are skipped entirely, and a null list does nothing. Every exercise
     * that is kept gets the three ids assigned on the passed object before its images are
     * registered.
     */
    fun insertEntitiesDatabase(
        context: Context,
        entities: List<Exercise>?,
        idCourse: String,
        idProgram: String,
        idContent: String
    ) {
        if (entities != null) {
            for (entityServer in entities) {
                val id = entityServer.id
                if (id != null) {
                    entityServer.idCourse = idCourse
                    entityServer.idProgram = idProgram
                    entityServer.idContent = idContent

                    // Captures the src of every <img> tag in the statement
                    val regex = "<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>"
                    val pattern = Pattern.compile(regex)
                    val matcher = pattern.matcher(entityServer!!.statement)
                    // size counts every valid image URL, including images whose rows already
                    // existed. For example, a statement with two http img tags and one src of
                    // "a.png" gives size 2, because URLUtil.isValidUrl rejects the relative path.
                    var size: Long = 0
                    while (matcher.find()) {
                        val urlOrg = matcher.group(1)
                        if (URLUtil.isValidUrl(urlOrg)) {
                            val entityServerImage = StatementFile()
                            entityServerImage.idCourse = idCourse
                            entityServerImage.idProgram = idProgram
                            entityServerImage.idContent = idContent
                            entityServerImage.idExercise = id
                            entityServerImage.urlOrg = urlOrg
                            entityServerImage.statusDownload = StatusDownload.REQUISITADO.ordinal

                            // A stored row that matches this exercise and URL is reused, so
                            // syncing the same statement again adds no duplicate row.
                            // updateInfoEntity then decides from that row's current status whether
                            // REQUISITADO is applied.
                            val entityLocalImage = checkEntityExistAndSave(
                                context,
                                idCourse,
                                idProgram,
                                idContent,
                                id,
                                urlOrg,
                                entityServerImage
                            )
                            size++
                            updateInfoEntity(context, entityLocalImage, StatusDownload.REQUISITADO)
                        }

                    }

                    // An exercise with images becomes REQUISITADO, and one with none becomes
                    // COMPLETO straight away.
                    updateInfoExercise(context, entityServer, size)
                }
            }
        }
    }

    /**
     * A size of 0 gives COMPLETO and any positive size gives REQUISITADO. The size column is
     * written in both cases, and a null entityApp means no write at all.
     */
    fun updateInfoExercise(
        context: Context,
        entityApp: Exercise?,
        size: Long
    ) {
        val m = ContentValues()
        m.put(ExerciseDao.COLUMN_SIZE, size)
        if (size > 0) {
            m.put(ExerciseDao.COLUMN_STATUS_DOWNLOAD, StatusDownload.REQUISITADO.ordinal)
        } else {
            m.put(ExerciseDao.COLUMN_STATUS_DOWNLOAD, StatusDownload.COMPLETO.ordinal)
        }

        entityApp?.let { DaoFactory.getInstance(context).exerciseDao().updateEntity(it, m) }
    }


    /**
     * Statuses are stored as enum ordinals, so the match compares ints.
     */
    private fun getQtdaeExercisesByStatusDownload(exercisesList: MutableList<Exercise>, statusDownload: StatusDownload): Int {
        var qtdae = 0
        for (exercise in exercisesList) if (exercise.download_status == statusDownload.ordinal) qtdae++
        return qtdae
    }

    /**
     * The result is chosen in this order: COMPLETO when every exercise is complete, else BAIXANDO
     * when any exercise is downloading, else NAO_INICIADO. That last value also covers exercises
     * in other states. For example, 2 COMPLETO and 1 REQUISITADO give NAO_INICIADO. An empty list
     * gives COMPLETO, since 0 equals 0. A null idContent or a null list gives NAO_INICIADO.
     */
    fun getStatusDownloadExercise(context: Context, idContent: String?): Int {
        if (idContent != null) {
            val exercisesList = DaoFactory.getInstance(context)
                .exerciseDao().loadAllExercisesByIdByStatus(idContent)

            if (exercisesList != null) {
                val qtdaeCompleted = getQtdaeExercisesByStatusDownload(exercisesList, StatusDownload.COMPLETO)
                val qtdaeDownloading = getQtdaeExercisesByStatusDownload(exercisesList, StatusDownload.BAIXANDO)
                val qtdaeNotStarted = getQtdaeExercisesByStatusDownload(exercisesList, StatusDownload.NAO_INICIADO)

                if (qtdaeCompleted == exercisesList.size)
                    return StatusDownload.COMPLETO.ordinal
                else if (qtdaeDownloading > 0)
                    return StatusDownload.BAIXANDO.ordinal
                else if (qtdaeNotStarted > 0)
                    return StatusDownload.NAO_INICIADO.ordinal
            }
        }

        return StatusDownload.NAO_INICIADO.ordinal
    }

    /**
     * Each exercise's alternatives are loaded by a separate query keyed by its id. Null entries
     * and entries with null ids are left without alternatives, and a null result is returned as
     * null.
     */
    fun getEntitiesFromDatabase(
        context: Context,
        idCourse: String,
        idProgram: String,
        idContent: String
    ): ArrayList<Exercise>? {

        val entities = DaoFactory.getInstance(context)
            .exerciseDao().loadAllExercises(idCourse, idProgram, idContent)

        if (entities != null) {
            for (entity in entities) {
                if (entity != null && entity.id != null) {
                    entity.alternatives = DaoFactory.getInstance(context)
                        .alternativeDao().loadAllExerciseAlternatives(entity.id!!)
                }
            }
        }

        return entities
    }

    fun checkEntityExist(
        context: Context,
        idCourse: String,
        idProgram: String,
        idContent: String,
        id: String,
        urlOrg: String
    ): StatementFile? {
        return DaoFactory
            .getInstance(context)
            .exerciseStatementDao()
            .hasEntityById(idCourse, idProgram, idContent, id, urlOrg)
    }

    /**
     * When no row matches the five keys, entityServer is inserted and returned itself. The result
     * is therefore never null, and the caller always has a row to update.
     */
    fun checkEntityExistAndSave(
        context: Context,
        idCourse: String,
        idProgram: String,
        idContent: String,
        id: String,
        urOrg: String,
        entityServer: StatementFile
    ): StatementFile? {
        var entityExist = DaoFactory
            .getInstance(context)
            .exerciseStatementDao()
            .hasEntityById(idCourse, idProgram, idContent, id, urOrg)

        if (entityExist == null) {
            DaoFactory.getInstance(context).exerciseStatementDao()
                .insertEntityIfNotExist(entityServer)
            entityExist = entityServer
        }

        return entityExist
    }

    /**
     * The sync flag is always set to 1. The status goes in only when one is given and the stored
     * row is not BAIXANDO. COMPLETO also stamps the expiration column with the current time as
     * "yyyy-MM-dd HH:mm:ss" text. A null entity writes nothing.
     */
    fun updateInfoEntity(
        context: Context,
        entity: StatementFile?,
        statusDownload: StatusDownload?
    ) {

        val m = ContentValues()
        m.put(ExerciseStatementDao.COLUMN_SYNCSERVER, 1)

        // A file that is currently downloading keeps its status
        if (statusDownload != null && (entity == null || entity.statusDownload != StatusDownload.BAIXANDO.ordinal)) {
            m.put(ExerciseStatementDao.COLUMN_DOWNLOAD_STATUS, statusDownload.ordinal)
            if (statusDownload == StatusDownload.COMPLETO)
                m.put(
                    ExerciseStatementDao.COLUMN_EXPIRATION, DateFunctions.getDateByString(
                        Date(),
                        "yyyy-MM-dd HH:mm:ss"
                    )
                )
        }

        entity?.let { DaoFactory.getInstance(context).exerciseStatementDao().updateEntity(it, m) }
    }


    companion object {
        val TAG: String = ExercisesStatementManager::class.java.simpleName
    }

}
