/*
 * Dagger module that builds the areas screen's presenter, router and interactor, each created once
 * per fragment component; HomeNavigator and ApiComm must be exposed by the HomeComponent
 * dependency.
 */
package br.com.evvomex.view.phases.area.di

import br.com.evvomex.di.annotations.PerFragment
import br.com.evvomex.rest.ApiComm
import br.com.evvomex.view.home.router.HomeNavigator
import br.com.evvomex.view.phases.area.AreasInteractor
import br.com.evvomex.view.phases.area.AreasPresenter
import br.com.evvomex.view.phases.area.router.AreasActivityRouter
import br.com.evvomex.view.phases.area.router.AreasRouter
import dagger.Module
import dagger.Provides

@Module
class AreasModule {

	@PerFragment
	@Provides
	fun presenter(router: AreasRouter, interactor: AreasInteractor) = AreasPresenter(router, interactor)

	@PerFragment
	@Provides
	fun router(navigator: HomeNavigator): AreasRouter {
		return AreasActivityRouter(navigator)
	}

	@PerFragment
	@Provides
	fun interactor(apiComm: ApiComm) = AreasInteractor(apiComm)
}
