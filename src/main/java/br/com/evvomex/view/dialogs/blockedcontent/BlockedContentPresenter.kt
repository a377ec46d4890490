/*
 * Holds a reference to the dialog while it is bound. unbindView also runs the base class onStop
 * before it drops that reference.
 */
package br.com.evvomex.view.dialogs.blockedcontent

import android.content.Context
import br.com.evvomex.view.home.BasePresenter

class BlockedContentPresenter : BasePresenter() {
    var mView: BlockedContentView? = null
    val TAG: String = BlockedContentPresenter::class.java.simpleName

    fun bindView(view: BlockedContentView) {
        this.mView = view
    }

    fun unbindView() {
        super.onStop()
        this.mView = null
    }

    fun init(context: Context) {
    }
}
