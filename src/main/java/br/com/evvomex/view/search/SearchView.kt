/*
 * Callbacks the search screen receives while a search runs and after it: progress, the lessons
 * found, opening or downloading a lesson, and errors shown as messages or caught exceptions.
 */
package br.com.evvomex.view.search

import br.com.evvomex.model.Lesson
import br.com.evvomex.model.interfaces.DefaultViews
import br.com.evvomex.view.widgets.CustomToastType

interface SearchView : DefaultViews {

    fun showLoading(show: Boolean)
    /**
     * Null or empty when the search found nothing.
     */
    fun showLessons(lessonList: List<Lesson>?)
    fun openLessonDetails(lesson: Lesson)
    fun doDownload(lesson: Lesson)
    fun showCancelDownloadDialog(lesson: Lesson)
    fun showMessage(defaultNetworkErrorMsg: Int, error: CustomToastType)
    fun catchException(exception: Throwable)
}
