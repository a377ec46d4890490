/*
 * Screen contract the timeline presenter drives: loading state, program list, messages by text or
 * string resource, and back navigation. The token and connection dialogs come from DefaultViews.
 */
package br.com.evvomex.view.courses.timeline

import br.com.evvomex.model.Program
import br.com.evvomex.model.interfaces.DefaultViews
import br.com.evvomex.view.widgets.CustomToastType

interface CoursesTimelineView : DefaultViews {

    fun showMessage(message: String, messageType: CustomToastType)

    fun showMessage(message: Int, messageType: CustomToastType)

    fun showLoading(show: Boolean)

    fun showCourseTimeline(courseTimeline: List<Program>?)

    fun backFragment()

    fun catchException(exception: Throwable)

}
