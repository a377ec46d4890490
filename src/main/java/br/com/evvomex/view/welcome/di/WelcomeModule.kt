/*
 * Provides the welcome screen's chain, with one instance of each part per component: the activity
 * feeds the navigator, the navigator feeds the router, and the router feeds the presenter.
 */
package br.com.evvomex.view.welcome.di

import br.com.evvomex.di.annotations.PerActivity
import br.com.evvomex.view.welcome.WelcomeActivity
import br.com.evvomex.view.welcome.WelcomePresenter
import br.com.evvomex.view.welcome.router.WelcomeActivityRouter
import br.com.evvomex.view.welcome.router.WelcomeNavigator
import br.com.evvomex.view.welcome.router.WelcomeRouter

import dagger.Module
import dagger.Provides

@Module
class WelcomeModule {

    @PerActivity
    @Provides
    fun presenter(router: WelcomeRouter): WelcomePresenter {
        return WelcomePresenter(router)
    }

    @PerActivity
    @Provides
    fun router(navigator: WelcomeNavigator): WelcomeRouter {
        return WelcomeActivityRouter(navigator)
    }

    @PerActivity
    @Provides
    fun navigator(activity: WelcomeActivity): WelcomeNavigator {
        return WelcomeNavigator(activity)
    }

}
