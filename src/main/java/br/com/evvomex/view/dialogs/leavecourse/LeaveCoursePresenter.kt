/*
 * Holds a nullable reference to the leave-course view from bindView until unbindView, which also
 * runs the base presenter's onStop.
 */
package br.com.evvomex.view.dialogs.leavecourse

import android.content.Context
import br.com.evvomex.view.home.BasePresenter

class LeaveCoursePresenter : BasePresenter() {
    val TAG = LeaveCoursePresenter::class.java.simpleName

    var mView: LeaveCourseView? = null

    fun bindView(view: LeaveCourseView) {
        mView = view
    }

    fun unbindView() {
        super.onStop()
        mView = null
    }

    fun init(context: Context){
    }
}
