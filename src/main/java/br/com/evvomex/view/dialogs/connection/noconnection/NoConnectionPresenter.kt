/*
 * Holds the bound view between bindView and unbindView; unbinding runs the base presenter's onStop
 * before clearing the reference.
 */
package br.com.evvomex.view.dialogs.connection.noconnection

import br.com.evvomex.view.home.BasePresenter

class NoConnectionPresenter : BasePresenter() {

    val TAG: String = NoConnectionPresenter::class.java.simpleName

    var mView: NoConnectionView? = null

    fun bindView(view: NoConnectionView) {
        mView = view
    }

    fun unbindView() {
        super.onStop()
        mView = null
    }

}
