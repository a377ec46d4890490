/*
 * Callbacks through which the courses presenter shows three course lists, loading state and
 * errors.
 */
package br.com.evvomex.view.courses

import br.com.evvomex.model.CourseGeneral
import br.com.evvomex.model.interfaces.DefaultViews
import br.com.evvomex.view.widgets.CustomToastType

interface CoursesView : DefaultViews {

    /**
     * The list is null when no course of that group was kept.
     */
    fun showCourses(coursesList: List<CourseGeneral>?)

    fun showCoursesAnt(coursesList: List<CourseGeneral>?)

    fun showMiniCourses(coursesList: List<CourseGeneral>?)

    fun showLoading(show: Boolean)

    /**
     * Takes a string resource id; the String overload below shows ready text.
     */
    fun showMessage(defaultNetworkErrorMsg: Int, errorType: CustomToastType)

    fun openCourseDetails(course: CourseGeneral)

    fun catchException(exception: Throwable)

    fun showMessage(defaultNetworkErrorMsg: String, errorToast: CustomToastType)

}
