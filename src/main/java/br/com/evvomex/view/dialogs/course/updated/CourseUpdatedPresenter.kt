package br.com.evvomex.view.dialogs.course.updated

import br.com.evvomex.view.home.BasePresenter

class CourseUpdatedPresenter: BasePresenter() {

    //region Properties
    val TAG: String = CourseUpdatedPresenter::class.java.simpleName
    //endregion

    //region Vars
    var mView: CourseUpdatedView? = null
    //endregion

    //region Initialization Methods
    fun bindView(view: CourseUpdatedView) {
        mView = view
    }

    /**
     * onStop runs first, while the view reference is still set.
     */
    fun unbindView() {
        onStop()
        mView = null
    }
    //endregion
}
