/*
 * Screen contract AreasPresenter calls: areas and user courses to display, a loading toggle, and
 * error toasts given as text or a string resource id.
 */
package br.com.evvomex.view.phases.area

import br.com.evvomex.model.Area
import br.com.evvomex.model.CourseGeneral
import br.com.evvomex.model.interfaces.DefaultViews
import br.com.evvomex.view.widgets.CustomToastType

interface AreasView : DefaultViews {

    fun showAreas(areas: List<Area>?)

    fun showUserCourses(courses: List<CourseGeneral>?)

    fun showLoading(show: Boolean)

    fun showMessage(message: String, type : CustomToastType)

    fun showMessage(message : Int, type : CustomToastType)
}
