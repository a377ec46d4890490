/*
 * Adapts the timeline router to the home screen by passing each call's arguments unchanged to the
 * HomeNavigator given at construction. The class keeps no state of its own.
 */
package br.com.evvomex.view.courses.timeline.router

import br.com.evvomex.view.BaseFragment
import br.com.evvomex.view.home.router.HomeNavigator

class CoursesTimelineActivityRouter(private val navigator: HomeNavigator) : CoursesTimelineRouter {
    override fun switchContent(fragment: BaseFragment, addToBackStack: Boolean) {
        navigator.switchContent(fragment, addToBackStack)
    }

    override fun openLoginActivity() {
        navigator.openLoginActivity()
    }
}
