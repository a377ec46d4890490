/*
 * Declares what the download presenter drives on its screen: the combined downloaded list, opening
 * lesson or exercise details, toasts built from a message resource and a type, and the loading
 * state.
 */
package br.com.evvomex.view.download

import br.com.evvomex.model.Exercise
import br.com.evvomex.model.Lesson
import br.com.evvomex.model.interfaces.DefaultViews
import br.com.evvomex.view.widgets.CustomToastType

interface DownloadView : DefaultViews {
    fun showDownloadedLessons(lessonList: List<Lesson>?)
    fun openLessonDetails(lesson: Lesson)
    fun openExerciseDetails(idCourse: String, idProgram: String, idContent: String, exercises: ArrayList<Exercise>?)

    fun showMessage(defaultNetworkErrorMsg: Int, error: CustomToastType)

    fun showLoading(show: Boolean)
}
