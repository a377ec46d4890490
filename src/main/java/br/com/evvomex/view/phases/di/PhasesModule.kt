/*
 * Provides the phases screen's interactor, router and presenter, each created once per component
 * under PerFragment scope. The presenter receives the interactor and router made here. ApiComm and
 * HomeNavigator come from HomeComponent.
 */
package br.com.evvomex.view.phases.di

import br.com.evvomex.di.annotations.PerFragment
import br.com.evvomex.rest.ApiComm
import br.com.evvomex.view.home.router.HomeNavigator
import br.com.evvomex.view.phases.PhasesInteractor
import br.com.evvomex.view.phases.PhasesPresenter
import br.com.evvomex.view.phases.router.PhasesActivityRouter
import br.com.evvomex.view.phases.router.PhasesRouter

import dagger.Module
import dagger.Provides

@Module
class PhasesModule {

    @Provides
    @PerFragment
    fun interactor(
        apiComm: ApiComm
    ): PhasesInteractor = PhasesInteractor(apiComm)

    @Provides
    @PerFragment
    fun router(
        navigator: HomeNavigator
    ): PhasesRouter = PhasesActivityRouter(navigator)

    @Provides
    @PerFragment
    fun presenter(
        interactor: PhasesInteractor,
        router: PhasesRouter
    ): PhasesPresenter = PhasesPresenter(interactor, router)
}
