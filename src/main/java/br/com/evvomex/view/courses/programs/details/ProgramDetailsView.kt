/*
 * Contract a program details screen implements for its presenter: text or id-based messages, a
 * loading toggle, the content list and single-item updates, navigation to lesson, exercise and
 * practice-test details, and download handling.
 */
package br.com.evvomex.view.courses.programs.details

import br.com.evvomex.model.Exercise
import br.com.evvomex.model.Lesson
import br.com.evvomex.model.PracticeTest
import br.com.evvomex.model.ProgramContent
import br.com.evvomex.model.interfaces.DefaultViews
import br.com.evvomex.view.widgets.CustomToastType

interface ProgramDetailsView: DefaultViews {

    fun showMessage(defaultNetworkErrorMsg: Int, error: CustomToastType)

    fun showMessage(defaultNetworkErrorMsg: String, error: CustomToastType)

    fun catchException(exception: Throwable)

    fun showLoading(show: Boolean)

    /**
     * The list may be null, so implementations have to handle that case.
     */
    fun showProgramContent(contentList: List<ProgramContent>?)

    fun openLessonDetails(lesson: Lesson, idCourse: String?, idProgram: String?, idContent: String?)

    fun openExerciseDetails(idCourse: String, idProgram: String, idContent: String, exercises: ArrayList<Exercise>?)

    fun openPracticeTestDetails(idCourse: String, idProgram: String, idContent: String, practiceTest: PracticeTest?)

    fun updateListContent(programContent: ProgramContent?)

    fun showCancelDownloadDialog(lesson: Lesson)

    fun doDownload(lesson: Lesson)

}
