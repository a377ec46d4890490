/*
 * Supplies the area-support screen's interactor, router and presenter, each created once per
 * component under PerFragment scope. The presenter is built from the router and interactor made
 * here. ApiComm and HomeNavigator must be exposed by the parent HomeComponent, or the graph will
 * not compile.
 */
package br.com.evvomex.view.phases.areasup.di

import br.com.evvomex.di.annotations.PerFragment
import br.com.evvomex.rest.ApiComm
import br.com.evvomex.view.home.router.HomeNavigator
import br.com.evvomex.view.phases.areasup.AreasSupInteractor
import br.com.evvomex.view.phases.areasup.AreasSupPresenter
import br.com.evvomex.view.phases.areasup.router.AreasSupActivityRouter
import br.com.evvomex.view.phases.areasup.router.AreasSupRouter

import dagger.Module
import dagger.Provides

@Module
class AreasSupModule {

    @Provides
    @PerFragment
    fun interactor(
        apiComm: ApiComm
    ): AreasSupInteractor = AreasSupInteractor(apiComm)

    @Provides
    @PerFragment
    fun router(
        navigator: HomeNavigator
    ): AreasSupRouter = AreasSupActivityRouter(navigator)

    @Provides
    @PerFragment
    fun presenter(
        router: AreasSupRouter,
        interactor: AreasSupInteractor
    ): AreasSupPresenter = AreasSupPresenter(router, interactor)
}
