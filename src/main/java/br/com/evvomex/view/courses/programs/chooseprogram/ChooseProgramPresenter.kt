/*
 * Keeps a nullable view reference, set by bindView and cleared by unbindView. unbindView first
 * calls the base onStop, and init does nothing.
 */
package br.com.evvomex.view.courses.programs.chooseprogram

import android.content.Context

import br.com.evvomex.view.home.BasePresenter

class ChooseProgramPresenter : BasePresenter() {

    private val TAG : String = ChooseProgramPresenter::class.java.simpleName
    var mView : ChooseProgramView? = null

    fun getTAG() : String {
        return TAG
    }

    fun bindView(view : ChooseProgramView) {
        this.mView = view
    }

    fun unbindView() {
        super.onStop()
        mView = null
    }

    fun init(context : Context){
    }
}
