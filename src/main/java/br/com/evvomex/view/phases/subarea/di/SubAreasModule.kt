/*
 * Dagger module that builds the sub-areas screen's presenter, router and interactor, each scoped
 * to one fragment through PerFragment. The router wraps the HomeNavigator and the interactor wraps
 * ApiComm, and both are then passed into the presenter, so each fragment's presenter shares that
 * fragment's single router and interactor.
 */
package br.com.evvomex.view.phases.subarea.di

import br.com.evvomex.di.annotations.PerFragment
import br.com.evvomex.rest.ApiComm
import br.com.evvomex.view.home.router.HomeNavigator
import br.com.evvomex.view.phases.subarea.SubAreasInteractor
import br.com.evvomex.view.phases.subarea.SubAreasPresenter
import br.com.evvomex.view.phases.subarea.router.SubAreasActivityRouter
import br.com.evvomex.view.phases.subarea.router.SubAreasRouter

import dagger.Module
import dagger.Provides

@Module
class SubAreasModule {

    @Provides
    @PerFragment
    fun presenter(router: SubAreasRouter, interactor: SubAreasInteractor): SubAreasPresenter {
        return SubAreasPresenter(router, interactor)
    }

    @Provides
    @PerFragment
    fun router(navigator: HomeNavigator): SubAreasRouter {
        return SubAreasActivityRouter(navigator)
    }

    @Provides
    @PerFragment
    fun interactor(apiComm: ApiComm): SubAreasInteractor {
        return SubAreasInteractor(apiComm)
    }
}
