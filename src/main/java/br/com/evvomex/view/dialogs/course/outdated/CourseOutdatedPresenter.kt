/*
 * Holds the bound view between bindView and unbindView; unbinding runs the base presenter's onStop
 * before clearing the reference.
 */
package br.com.evvomex.view.dialogs.course.outdated

import br.com.evvomex.view.home.BasePresenter

class CourseOutdatedPresenter : BasePresenter() {

    val TAG: String = CourseOutdatedPresenter::class.java.simpleName

    var mView: CourseOutdatedView? = null

    fun bindView(view: CourseOutdatedView) {
        mView = view
    }

    fun unbindView() {
        super.onStop()
        mView = null
    }

}
