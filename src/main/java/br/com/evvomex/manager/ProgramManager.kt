/*
 * Copies programs and their content items from server lists into the local database and reads them
 * back with related records attached. Each server entity first goes through a check-exist-and-save
 * step. That step inserts it when no row with that id exists under the parent course or program,
 * and otherwise returns the stored row. An update step then writes chosen server fields onto
 * whichever row came back. Content items also pass their area to AreaManager and, when
 * lesson-typed, a lesson record to LessonsManager.
 */
package br.com.evvomex.manager

import android.content.ContentValues
import android.content.Context
import br.com.evvomex.application.MainApplication
import br.com.evvomex.database.DaoFactory
import br.com.evvomex.database.ProgramContentDao
import br.com.evvomex.database.ProgramDao
import br.com.evvomex.model.Exercise
import br.com.evvomex.model.Lesson
import br.com.evvomex.model.PracticeTest
import br.com.evvomex.model.Program
import br.com.evvomex.model.ProgramContent
import br.com.evvomex.model.StatusDownload
import br.com.evvomex.rest.response.PostMarkLessonAsDone

class ProgramManager {

    /**
     * A null list does nothing, and programs without an id are skipped. The course id is set
     * before the lookup, so a newly inserted row already carries it; the row the lookup returns
     * then receives the server's description and average duration.
     */
    fun insertEntitiesDatabase(context: Context, entities: List<Program>?, idCourse: String) {
        if (entities != null)
            for (program in entities) {
                program.id?.let {
                    program.idCourse = idCourse
                    updateInfoProgram(
                        context,
                        program,
                        checkEntityExistAndSave(context, it, program, idCourse)
                    )
                }
            }
    }

    /**
     * A null list does nothing. Items with no contentId are skipped, though programId is still set
     * on them because the input objects are changed in place. Each kept item is looked up by
     * contentId within idProgram and then updated from the server copy.
     */
    fun insertProgramContentDatabase(
        context: Context,
        entities: List<ProgramContent>?,
        idProgram: String
    ) {
        if (entities != null)
            for (programContent in entities) {
                programContent.programId = idProgram
                programContent?.let {
                    programContent.contentId?.let {
                        updateInfoProgramContent(
                            context,
                            programContent,
                            checkProgramContentExistAndSave(
                                context,
                                programContent.contentId!!,
                                programContent,
                                idProgram
                            )
                        )
                    }
                }
            }
    }

    fun getEntitiesFromDatabase(context: Context, idCourse: String): List<Program>? {
        return DaoFactory.getInstance(context).programDao().loadAllFromCourse(idCourse)
    }

    /**
     * Lookup is by id within the given course. On a miss the server object is inserted and
     * returned, so the caller's update rewrites fields on that same new row; on a hit the stored
     * row is returned instead of the server object.
     */
    fun checkEntityExistAndSave(
        context: Context,
        id: String,
        entityServer: Program,
        idCourse: String
    ): Program? {
        val entityApp =
            DaoFactory.getInstance(context).programDao().hasEntityById(id, idCourse)
        if (entityApp == null) {
            DaoFactory.getInstance(context).programDao().insertEntityIfNotExist(entityServer)
            return entityServer
        }
        return entityApp
    }

    fun updateInfoProgram(context: Context, entityServer: Program, entityApp: Program?) {
        val updateValues = ContentValues()
        // Only non-empty server values are put, so a null or empty description or average duration
        // never overwrites what is stored.
        if (!entityServer.description.isNullOrEmpty()) {
            updateValues.put(ProgramDao.COLUMN_DESCRIPTION, entityServer.description)
        }
        if (!entityServer.averageDuration.isNullOrEmpty()) {
            updateValues.put(ProgramDao.COLUMN_AVERAGE_DURATION, entityServer.averageDuration)
        }
        if (entityApp != null) {
            DaoFactory.getInstance(context).programDao().updateEntity(entityApp, updateValues)
        }
    }

    fun checkProgramContentExistAndSave(
        context: Context,
        id: String,
        entityServer: ProgramContent,
        idProgram: String
    ): ProgramContent? {
        // Lookup is by content id within the program, and the program id is also set on the stored
        // row in memory before it is returned.
        val entityApp =
            DaoFactory.getInstance(context).programContentDao().hasEntityById(id, idProgram)
        entityApp?.programId = idProgram

        if (entityApp == null) {
            DaoFactory.getInstance(context).programContentDao().insertEntityIfNotExist(entityServer)
            return entityServer
        }
        return entityApp
    }

    fun updateInfoProgramContent(
        context: Context,
        entityServer: ProgramContent,
        entityApp: ProgramContent?
    ) {
        val updateValues = ContentValues()
        // Unlike the program fields, done is copied with no check, so the server's value replaces
        // the local one whenever a row was found.
        updateValues.put(ProgramContentDao.COLUMN_DONE, entityServer.done)
        if (entityApp != null)
            DaoFactory.getInstance(context).programContentDao().updateEntity(entityApp, updateValues)

        // The area is synced only when it has a slug: AreaManager finds or inserts it, then
        // updates the returned row from the server copy.
        entityServer.area?.let {
            it.slug?.let { slug ->
                AreaManager().updateInfoArea(
                    context,
                    it,
                    AreaManager().checkAreaExistAndSave(context, slug, it)
                )
            }
        }

        entityServer.type?.let {
            // The content type is compared case-insensitively with the class name, so a type of
            // "lesson" or "LESSON" selects this branch.
            if (it.equals(Lesson::class.java.simpleName, ignoreCase = true)) {
                // A lesson is saved only when the target has both an id and a token; that one
                // token fills all three token fields of the new lesson.
                if (entityServer.target?.id != null && entityServer.target?.sambatech_token != null) {
                    val lesson = Lesson().apply {
                        id = entityServer?.target?.id
                        sambatech_token = entityServer?.target?.sambatech_token
                        sambatechToken = entityServer?.target?.sambatech_token
                        sambatech_token_mobile = entityServer?.target?.sambatech_token
                        duration = entityServer?.target?.duration
                        title = entityServer?.target?.title
                    }
                    LessonsManager().checkLessonExistAndSave(
                        context,
                        lesson.id!!,
                        lesson
                    )
                }
            } else if (it.equals(Exercise::class.java.simpleName, ignoreCase = true)) {

            } else if (it.equals(
                    PracticeTest::class.java.simpleName,
                    ignoreCase = true
                )
            ) {

            }
        }
    }

    /**
     * Each loaded item is enriched in place before the same list is returned. Its area is replaced
     * by the stored area with the same slug when one exists, and lesson-typed items whose target
     * has an id and token get their lesson attached.
     */
    fun getProgramContentFromDatabase(context: Context, idProgram: String): List<ProgramContent>? {
        val programContent =
            DaoFactory.getInstance(context).programContentDao().loadAllFromProgram(idProgram)
        if (programContent != null) {
            for (programContent in programContent) {
                programContent?.area?.slug?.let {
                    val area =
                        DaoFactory.getInstance(context)
                            .areasDao().loadAreaBySlug(it)
                    if (area != null)
                        programContent.area = area
                }

                programContent?.type?.let {
                    if (it.equals(Lesson::class.java.simpleName, ignoreCase = true)) {
                        if (programContent?.target?.id != null && programContent?.target?.sambatech_token != null) {
                            LessonsManager().getLessonBySambatoken(
                                context,
                                programContent.target?.id!!,
                                programContent.target?.sambatech_token!!
                            )?.let { lesson ->
                                programContent.lesson = lesson
                            } ?: run {
                                // When no stored lesson matches the id and token, a placeholder
                                // holding only the token is attached, so such items do not come
                                // back with a null lesson.
                                programContent.lesson = Lesson().apply {
                                    sambatech_token = programContent.target?.sambatech_token
                                }
                            }
                        }
                    } else if (it.equals(
                            Exercise::class.java.simpleName,
                            ignoreCase = true
                        )
                    ) {

                    } else if (it.equals(
                            PracticeTest::class.java.simpleName,
                            ignoreCase = true
                        )
                    ) {

                    }
                }
            }
        }
        return programContent
    }

    /**
     * Nothing happens when the request, its content id or the matching row is missing. The row is
     * found by content id alone, with no program scope, and only its done column is rewritten with
     * the request's value.
     */
    fun markContentAsDone(context: Context, postMarkLessonAsDone: PostMarkLessonAsDone?) {
        postMarkLessonAsDone?.let {
            it.content.contentId?.let { id ->
                DaoFactory.getInstance(context).programContentDao().loadContentById(id)
                    ?.let { programContent ->
                        programContent.done = postMarkLessonAsDone.content.done
                        val updateValues = ContentValues().apply {
                            put(ProgramContentDao.COLUMN_DONE, programContent.done)
                        }
                        DaoFactory.getInstance(context).programContentDao()
                            .updateEntity(programContent, updateValues)
                    }
            }
        }
    }

    fun getContentById(context: Context, id: String): ProgramContent? {
        return DaoFactory.getInstance(context).programContentDao().loadContentById(id)
    }

    /**
     * Content with no targets reports the NAO_INICIADO ordinal. Otherwise the targets are joined
     * into one string, and the status comes from ExercisesStatementManager using the application
     * context rather than a passed one.
     */
    fun verifyIfAllTargetsAreDownloaded(programContent: ProgramContent): Int {
        programContent.targets?.let {
            return ExercisesStatementManager().getStatusDownloadExercise(
                MainApplication.getAppContext(),
                targetsFormat(it)
            )
        } ?: return StatusDownload.NAO_INICIADO.ordinal
    }

    // Joins the targets into a comma-separated list of quoted values
    fun targetsFormat(stringsList: List<String>): String {
        var counter = 0
        var targetsFormat = ""
        stringsList.forEach {
            // Embedded double quotes are doubled, so a"b becomes a""b inside its quotes.
            val quoted = it.replace("\"", "\"\"")
            // Only the first value lacks the comma separator; for [a, b] the result is ` "a"  ,
            // "b" `, with the surrounding spaces kept.
            if (counter != 0)
                targetsFormat += " , \"$quoted\" "
            else
                targetsFormat += " \"$quoted\" "

            counter++
        }
        return targetsFormat
    }

    companion object {
        val TAG = ProgramManager::class.java.simpleName
    }
}
