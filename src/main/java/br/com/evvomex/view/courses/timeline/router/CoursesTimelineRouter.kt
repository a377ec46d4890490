/*
 * Lists the navigation actions the timeline presenter may request, without tying them to an
 * Activity.
 */
package br.com.evvomex.view.courses.timeline.router

import br.com.evvomex.view.BaseFragment

interface CoursesTimelineRouter {
    fun switchContent(fragment: BaseFragment, addToBackStack: Boolean)

    fun openLoginActivity()
}
