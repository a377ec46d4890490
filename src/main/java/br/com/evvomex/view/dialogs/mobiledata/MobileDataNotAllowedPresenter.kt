/*
 * Keeps a nullable reference to the mobile-data view from bindView until unbindView, which also
 * calls the base presenter's onStop.
 */
package br.com.evvomex.view.dialogs.mobiledata

import br.com.evvomex.view.home.BasePresenter

class MobileDataNotAllowedPresenter : BasePresenter() {
    val TAG = MobileDataNotAllowedPresenter::class.java.simpleName

    var mView: MobileDataNotAllowedView? = null

    fun bindView(view: MobileDataNotAllowedView) {
        mView = view
    }

    fun unbindView() {
        super.onStop()
        mView = null
    }
}
