/*
 * Builds the step's object chain: a WelcomeNavigator from the parent component becomes a
 * WelcomeStepFourActivityRouter, and that router goes into the WelcomeStepFourPresenter. With
 * @PerFragment, each component instance reuses a single router and a single presenter.
 */
package br.com.evvomex.view.welcome.step4.di

import br.com.evvomex.di.annotations.PerFragment
import br.com.evvomex.view.welcome.router.WelcomeNavigator
import br.com.evvomex.view.welcome.step4.WelcomeStepFourPresenter
import br.com.evvomex.view.welcome.step4.router.WelcomeStepFourActivityRouter
import br.com.evvomex.view.welcome.step4.router.WelcomeStepFourRouter

import dagger.Module
import dagger.Provides

@Module
class WelcomeStepFourModule {

    @PerFragment
    @Provides
    fun presenter(
        router: WelcomeStepFourRouter
    ): WelcomeStepFourPresenter {
        return WelcomeStepFourPresenter(router)
    }

    @PerFragment
    @Provides
    fun router(
        navigator: WelcomeNavigator
    ): WelcomeStepFourRouter {
        // Returned as the interface type, so the presenter depends only on WelcomeStepFourRouter.
        return WelcomeStepFourActivityRouter(navigator)
    }
}
