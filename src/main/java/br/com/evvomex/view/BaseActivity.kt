/*
 * Passes the layout ids up to AbstractActivity and gives subclasses the application's
 * AppComponent; every other override is empty, so subclasses need not supply any of them.
 */
package br.com.evvomex.view

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import br.com.evvomex.application.MainApplication
import br.com.evvomex.di.components.AppComponent
import br.com.evvomex.model.base.AbstractActivity
import br.com.evvomex.model.enums.ConnectionData

/**
 * AbstractActivity for the screens outside Home (welcome, login, forgot password, signup). They
 * have no toolbar, bottom bar or Home dialogs, so those ActivityBehaviour members do nothing here.
 */
abstract class BaseActivity : AbstractActivity {

    constructor(layoutId: Int) : super(layoutId)

    /**
     * viewContentId is only passed on; AbstractActivity decides how it is used.
     */
    constructor(layoutId: Int, viewContentId: Int) : super(layoutId, viewContentId)

    /**
     * Read from MainApplication on each access, so the cast throws unless the application is a
     * MainApplication.
     */
    protected val appComponent: AppComponent
        get() = (application as MainApplication).applicationComponent

    /**
     * Nothing is injected by default; a subclass that has dependencies overrides this.
     */
    override fun injectComponents() {
    }

    override fun initFragments(savedInstanceState: Bundle?) {
    }

    override fun setToolbarTitle(title: String) {
    }

    override fun setTitleGradient(slug: String) {
    }

    override fun setTitleGradient(gradientDrawable: GradientDrawable?) {
    }

    override fun showMobileDataNotAllowedDialog(connectionData: ConnectionData) {
    }

    override fun setBottomViewPage(page: Int) {
    }

    override fun showActionBar(show: Boolean) {
    }

    override fun showComponents(show: Boolean) {
    }

    override fun showExpiredTokenDialog() {
    }

    override fun showBlockedContentDialog() {
    }

    override fun showNoConnectionDialog() {
    }
}
