/*
 * Each test writes rows through the same manager classes or DAOs the screens call, then reads them
 * back and compares field by field: areas and subareas, a course with a program and its content, a
 * lesson's sync and download state, exercises with alternatives and statement images, and answers
 * saved offline. Enum states such as StatusDownload are compared by ordinal, the form in which the
 * DAO queries take them. Every test starts from the data it inserts itself.
 */
package br.com.evvomex.database

import br.com.evvomex.AppTest
import br.com.evvomex.application.MainApplication
import br.com.evvomex.manager.AreaManager
import br.com.evvomex.manager.CourseManager
import br.com.evvomex.manager.ExerciseManager
import br.com.evvomex.manager.ExercisesStatementManager
import br.com.evvomex.manager.LessonsManager
import br.com.evvomex.manager.ProgramManager
import br.com.evvomex.manager.SubAreaManager
import br.com.evvomex.model.Alternative
import br.com.evvomex.model.Area
import br.com.evvomex.model.Content
import br.com.evvomex.model.CourseGeneral
import br.com.evvomex.model.Exercise
import br.com.evvomex.model.Lesson
import br.com.evvomex.model.Program
import br.com.evvomex.model.ProgramContent
import br.com.evvomex.model.QuestionAnswerExercise
import br.com.evvomex.model.StatusDownload
import br.com.evvomex.model.Subarea
import br.com.evvomex.rest.response.PostMarkLessonAsDone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Each family of tables written and read back through the managers and DAOs the screens use. */
class DatabaseTest : AppTest() {

    private val ctx get() = MainApplication.appContext
    /**
     * A getter, so each use calls DaoFactory.getInstance again rather than holding one result.
     */
    private val dao get() = DaoFactory.getInstance(ctx)

    @Test
    fun areasAndSubareasKeepTheirContentCounts() {
        AreaManager().insertAreasDatabase(ctx, listOf(Area().apply {
            slug = "biologia"; title = "Biologia"; color = "#00ff00"; contentCount = Content().apply { lesson = 4; exercise = 2 }
        }))
        // Read back below by passing the parent area's slug, "biologia".
        SubAreaManager().insertSubAreasDatabase(ctx, listOf(Subarea().apply {
            id = "citologia"; slug = "citologia"; title = "Citologia"; area_slug = "biologia"; contentCount = Content().apply { lesson = 3 }
        }))

        // single() also fails the test unless exactly one area row came back.
        val area = AreaManager().getAreasFromDatabase(ctx)!!.single()
        assertEquals("#00ff00", area.color)
        // The nested Content counts come back as well, not only the flat fields.
        assertEquals(4, area.contentCount!!.lesson)
        assertEquals(2, area.contentCount!!.exercise)
        val subarea = SubAreaManager().getSubAreasFromDatabase(ctx, "biologia")!!.single()
        assertEquals("Citologia", subarea.title)
        assertEquals(3, subarea.contentCount!!.lesson)
    }

    @Test
    fun coursesProgramsAndProgramContentReadBack() {
        CourseManager().insertEntitiesDatabase(ctx, listOf(CourseGeneral().apply {
            slug = "extensivo"; id = "cs-01"; title = "Extensivo"; year = "2026"
        }))
        // The program is filed under the course's slug, not its id cs-01, and is read back by that
        // slug.
        ProgramManager().insertEntitiesDatabase(ctx, listOf(Program().apply {
            id = "pg-01"; title = "Semana 1"; order = 1; isCurrentWeek = true
        }), "extensivo")
        // Content is filed under the program id; its targets list must come back equal and in the
        // same order.
        ProgramManager().insertProgramContentDatabase(ctx, listOf(ProgramContent().apply {
            contentId = "ct-02"; type = "Exercise"; order = 2; targets = listOf("e-01", "e-02")
        }), "pg-01")
        // Marks done by content id alone, so the done flag checked below comes from this call, not
        // from the inserted object.
        ProgramManager().markContentAsDone(ctx, PostMarkLessonAsDone().apply { content.contentId = "ct-02"; content.done = true })

        val course = CourseManager().getEntityBySlug(ctx, "extensivo")!!
        assertEquals("cs-01", course.id)
        assertEquals("2026", course.year)
        val program = ProgramManager().getEntitiesFromDatabase(ctx, "extensivo")!!.single()
        assertEquals("Semana 1", program.title)
        assertTrue(program.isCurrentWeek)
        val content = ProgramManager().getProgramContentFromDatabase(ctx, "pg-01")!!.single()
        assertEquals(listOf("e-01", "e-02"), content.targets)
        assertEquals("Exercise", content.type)
        assertTrue(content.done)
    }

    @Test
    fun aLessonFinishedOfflineWaitsForSyncAndItsDownloadStatusChanges() {
        val lesson = Lesson().apply { id = "l-01"; sambatech_token = "tk-01"; title = "Célula"; subarea_slug = "citologia" }
        LessonsManager().insertLessonsDatabase(ctx, listOf(lesson))
        // A freshly inserted lesson is not yet waiting for sync.
        assertTrue(dao.lessonDao().loadAllNotSynced().isNullOrEmpty())

        LessonsManager().markLessonAsFinished(ctx, lesson, 0)
        // Finishing the lesson puts it, and only it, in the not-synced list.
        assertEquals(listOf("l-01"), dao.lessonDao().loadAllNotSynced()!!.map { it.id })
        LessonsManager().updateInfoLesson(ctx, "tk-01", lesson, lesson, StatusDownload.COMPLETO)
        // Download status is stored as the enum's ordinal, so the query passes COMPLETO.ordinal.
        val done = dao.lessonDao().loadAllByStatus(StatusDownload.COMPLETO.ordinal)!!.single()
        assertTrue(done.done)
        // After updateInfoLesson the lesson is still marked done and has an expiration set.
        assertFalse(done.expiration.isNullOrEmpty())

        LessonsManager().markLessonNotDownloadedYet(ctx, lesson, StatusDownload.NAO_INICIADO)
        val stored = LessonsManager().getLessonsFromDatabase(ctx, "citologia").single()
        assertEquals(StatusDownload.NAO_INICIADO.ordinal, stored.statusDownload)
        // Resetting the download status keeps the Samba token on the row.
        assertEquals("tk-01", stored.sambatech_token)
    }

    @Test
    fun exercisesReadBackWithTheirAlternativesAndStatementImages() {
        val exercises = listOf(
            Exercise().apply {
                id = "e-01"; slug = "membrana"; paid = true; title = "Membrana"
                statement = "<img src=\"http://imagens.exemplo/a.png\"><img src=\"http://imagens.exemplo/b.png\">"
                // The second alternative leaves correct unset, and it must read back as false.
                alternatives = listOf(Alternative().apply { _id = "a-1"; text = "Núcleo"; correct = true },
                    Alternative().apply { _id = "a-2"; text = "Ribossomo" })
            },
            Exercise().apply { id = "e-02"; slug = "sem-figura"; statement = "<p>Sem figura</p>" })
        ExerciseManager().insertEntitiesDatabase(ctx, exercises, "cs-01", "pg-01", "ct-02")
        ExercisesStatementManager().insertEntitiesDatabase(ctx, exercises, "cs-01", "pg-01", "ct-02")

        // Sorted by id so the destructuring gets e-01 first whatever order the rows come back in.
        val (first, second) = ExerciseManager().getEntitiesFromDatabase(ctx, "cs-01", "pg-01", "ct-02")!!.sortedBy { it.id }
        assertEquals("membrana", first.slug)
        assertTrue(first.paid)
        assertEquals(listOf("Núcleo" to true, "Ribossomo" to false), first.alternatives!!.map { it.text to it.correct })
        // The statement holds two img tags; size is 2 and two statement rows are stored as
        // REQUISITADO.
        assertEquals(2L, first.size)
        // The exercise whose statement has images starts as REQUISITADO.
        assertEquals(StatusDownload.REQUISITADO.ordinal, first.download_status)
        assertEquals(2, dao.exerciseStatementDao().loadAllByBookByStatus("e-01", StatusDownload.REQUISITADO.ordinal)!!.size)
        // a statement without images has nothing to fetch
        assertEquals(StatusDownload.COMPLETO.ordinal, second.download_status)
    }

    @Test
    fun answersGivenOfflineStayPendingUntilMarkedSynced() {
        val answers = dao.questionAnswerExerciseDao()
        val answer = QuestionAnswerExercise().apply {
            id = answers.getNextCountId(); idCourse = "cs-01"; idContent = "ct-02"; idExercise = "e-01"; questionAnswer = "a-1"
        }
        answers.insertEntityIfNotExist(answer)
        assertEquals(listOf("a-1"), answers.loadAllNotSynced()!!.map { it.questionAnswer })
        // With one answer stored, the next id handed out is 1.
        assertEquals(1, answers.getNextCountId())

        answers.markQuestionAnswerExerciseSync(answer, 1)
        // Once marked synced, the answer no longer appears as pending.
        assertTrue(answers.loadAllNotSynced().isNullOrEmpty())
    }
}
