/*
 * Declares the callbacks a lesson details screen implements on top of DefaultViews. They cover
 * loading and offline toggles, errors and toasts, rendering a lesson, building the player, and
 * navigating to exercises or another lesson.
 */
package br.com.evvomex.view.lesson.details

import br.com.evvomex.model.Exercise
import br.com.evvomex.model.Lesson
import br.com.evvomex.model.interfaces.DefaultViews
import br.com.evvomex.view.widgets.CustomToastType

import java.util.ArrayList

interface LessonDetailsView : DefaultViews {
    fun showLoading(show: Boolean)

    fun catchException(error: Throwable)

    fun showMessage(defaultNetworkErrorMsg: Int, error: CustomToastType)

    fun showOfflineMessage(show: Boolean)

    /**
     * The two flags decide separately whether the video and the comments are rebuilt.
     */
    fun showLesson(lessonServer: Lesson, reloadVideo: Boolean, reloadComments: Boolean)

    fun buildPlayer(lessonSambaToken: String)

    fun updateFinishedLesson(lesson: Lesson)

    /**
     * exercises may be null.
     */
    fun openExerciseDetails(idCourse: String, idProgram: String, idContent: String, exercises: ArrayList<Exercise>?)

    /**
     * The course, program and content ids are all optional here.
     */
    fun openLessonDetails(lesson: Lesson, idCourse: String?, idProgram: String?, idContent: String?)
}
