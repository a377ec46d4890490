/*
 * Wires the splash screen's collaborators in a chain: the activity feeds SplashNavigator, which
 * backs the SplashActivityRouter returned as SplashRouter, and that router joins a
 * SplashInteractor built on ApiComm inside SplashPresenter. Every provider is per-activity scoped,
 * so one component instance hands out a single shared object of each type.
 */
package br.com.evvomex.view.launcher.di

import br.com.evvomex.di.annotations.PerActivity
import br.com.evvomex.rest.ApiComm
import br.com.evvomex.view.launcher.SplashInteractor
import br.com.evvomex.view.launcher.SplashPresenter
import br.com.evvomex.view.launcher.SplashScreenActivity
import br.com.evvomex.view.launcher.router.SplashActivityRouter
import br.com.evvomex.view.launcher.router.SplashNavigator
import br.com.evvomex.view.launcher.router.SplashRouter

import dagger.Module
import dagger.Provides

@Module
class SplashModule {

    @PerActivity
    @Provides
    fun presenter(interactor: SplashInteractor, router: SplashRouter): SplashPresenter {
        return SplashPresenter(interactor, router)
    }

    @PerActivity
    @Provides
    fun router(navigator: SplashNavigator): SplashRouter {
        return SplashActivityRouter(navigator)
    }

    @PerActivity
    @Provides
    fun interactor(apiComm: ApiComm): SplashInteractor {
        return SplashInteractor(apiComm)
    }

    @PerActivity
    @Provides
    fun navigator(activity: SplashScreenActivity): SplashNavigator {
        return SplashNavigator(activity)
    }

}
