/*
 * Provides the home screen's objects as one chain, each cached per activity. The activity builds a
 * HomeNavigator, which backs a HomeActivityRouter, and that router joins a HomeInteractor over
 * ApiComm to form the HomePresenter.
 */
package br.com.evvomex.view.home.di

import br.com.evvomex.di.annotations.PerActivity
import br.com.evvomex.rest.ApiComm
import br.com.evvomex.view.home.HomeActivity
import br.com.evvomex.view.home.HomeInteractor
import br.com.evvomex.view.home.HomePresenter
import br.com.evvomex.view.home.router.HomeActivityRouter
import br.com.evvomex.view.home.router.HomeNavigator
import br.com.evvomex.view.home.router.HomeRouter

import dagger.Module
import dagger.Provides

@Module
class HomeModule {

    @PerActivity
    @Provides
    fun presenter(interactor: HomeInteractor, router: HomeRouter): HomePresenter = HomePresenter(interactor, router)

    @PerActivity
    @Provides
    fun interactor(apiComm: ApiComm): HomeInteractor = HomeInteractor(apiComm)

    /**
     * Exposes the concrete router only through HomeRouter, limiting the presenter to closeApp and
     * openLoginActivity.
     */
    @PerActivity
    @Provides
    fun router(navigator: HomeNavigator): HomeRouter = HomeActivityRouter(navigator)

    @PerActivity
    @Provides
    fun navigator(activity: HomeActivity): HomeNavigator {
        return HomeNavigator(activity)
    }
}
