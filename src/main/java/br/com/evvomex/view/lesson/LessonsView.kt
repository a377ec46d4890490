/*
 * Declares the screen callbacks that LessonsPresenter drives, adding list display, loading state,
 * download dialogs and error display to DefaultViews.
 */
package br.com.evvomex.view.lesson

import br.com.evvomex.model.Lesson
import br.com.evvomex.model.interfaces.DefaultViews
import br.com.evvomex.view.widgets.CustomToastType

interface LessonsView : DefaultViews {

    fun showLessons(lessonList: List<Lesson>?)
    fun openLessonDetails(lesson: Lesson)
    /**
     * Two overloads: one takes a string resource id and one a ready text, each with a toast type.
     */
    fun showMessage(messageRes: Int, error: CustomToastType)
    fun showMessage(message: String, error: CustomToastType)
    fun showLoading(show: Boolean)
    fun showCancelDownloadDialog(lesson: Lesson)
    fun doDownload(lesson: Lesson)
    fun catchException(exception: Throwable)
}
