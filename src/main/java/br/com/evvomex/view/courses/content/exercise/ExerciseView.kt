/*
 * Callbacks through which the exercise logic reports messages, loading state, errors and
 * navigation back to the screen. Each message overload takes either an Int or literal text, always
 * paired with a toast type.
 */
package br.com.evvomex.view.courses.content.exercise

import br.com.evvomex.model.Exercise
import br.com.evvomex.model.Lesson
import br.com.evvomex.view.widgets.CustomToastType

/**
 * Screen contract the exercise presenter drives. The two dialogs are implemented by BaseFragment.
 */
interface ExerciseView {

    fun showMessage(defaultNetworkErrorMsg: Int, error: CustomToastType)

    fun showMessage(message: String, error: CustomToastType)

    fun showLoading(show: Boolean)

    fun catchException(exception: Throwable)

    fun showNoConnectionDialog()

    fun showBlockedContentDialog()

    fun openLessonDetails(lesson: Lesson?)

    fun openLessonDetails(lesson: Lesson, idCourse: String?, idProgram: String?, idContent: String?)

    /**
     * The exercise list may be null; the three ids may not.
     */
    fun openExerciseDetails(idCourse: String, idProgram: String, idContent: String, exercises: ArrayList<Exercise>?)
}
