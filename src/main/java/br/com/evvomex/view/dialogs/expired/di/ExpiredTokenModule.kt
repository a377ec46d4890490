/*
 * Provides the expired-token presenter and its router, both scoped per fragment. The router wraps
 * the HomeNavigator taken from the parent component, and Dagger passes that router into the
 * presenter.
 */
package br.com.evvomex.view.dialogs.expired.di

import br.com.evvomex.di.annotations.PerFragment
import br.com.evvomex.view.dialogs.expired.ExpiredTokenPresenter
import br.com.evvomex.view.dialogs.expired.router.ExpiredTokenActivityRouter
import br.com.evvomex.view.dialogs.expired.router.ExpiredTokenRouter
import br.com.evvomex.view.home.router.HomeNavigator
import dagger.Module
import dagger.Provides

@Module
class ExpiredTokenModule {

    @PerFragment
    @Provides
    fun presenter(router: ExpiredTokenRouter) : ExpiredTokenPresenter = ExpiredTokenPresenter(router)

    @PerFragment
    @Provides
    fun router(navigator: HomeNavigator): ExpiredTokenRouter {
        return ExpiredTokenActivityRouter(navigator)
    }
}
