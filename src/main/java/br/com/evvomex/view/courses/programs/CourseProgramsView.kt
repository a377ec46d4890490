/*
 * Screen contract driven by the course programs presenter: a loading toggle, course rendering, and
 * error toasts from a string resource id or literal text.
 */
package br.com.evvomex.view.courses.programs

import br.com.evvomex.model.CourseLoad
import br.com.evvomex.model.interfaces.DefaultViews
import br.com.evvomex.view.widgets.CustomToastType

interface CourseProgramsView : DefaultViews {
    fun showLoading(show: Boolean)
    fun showCoursePrograms(course: CourseLoad?)
    fun showMessage(defaultNetworkErrorMsg: Int, errorType: CustomToastType)
    fun showMessage(message: String, errorType: CustomToastType)
}
