/*
 * Dagger module that wires the first signup step. The presenter gets the router and interactor
 * provided here, plus an AnalyticsManager. The router wraps the shared SignupNavigator, and the
 * interactor wraps ApiComm.
 */
package br.com.evvomex.view.signup.step1.di

import br.com.evvomex.di.annotations.PerFragment
import br.com.evvomex.manager.AnalyticsManager
import br.com.evvomex.rest.ApiComm
import br.com.evvomex.view.signup.router.SignupNavigator
import br.com.evvomex.view.signup.step1.SignupStepOneInteractor
import br.com.evvomex.view.signup.step1.SignupStepOnePresenter
import br.com.evvomex.view.signup.step1.router.SignupStepOneActivityRouter
import br.com.evvomex.view.signup.step1.router.SignupStepOneRouter

import dagger.Module
import dagger.Provides

@Module
class SignupStepOneModule {

    /**
     * PerFragment scope gives one instance of each provided object per component instance, so
     * everything injected through one component shares the same router and interactor.
     */
    @PerFragment
    @Provides
    fun presenter(analyticsManager: AnalyticsManager,
                  router: SignupStepOneRouter,
                  interactor: SignupStepOneInteractor): SignupStepOnePresenter {
        return SignupStepOnePresenter(analyticsManager, router, interactor)
    }

    @PerFragment
    @Provides
    fun router(navigator: SignupNavigator): SignupStepOneRouter {
        return SignupStepOneActivityRouter(navigator)
    }

    @PerFragment
    @Provides
    fun interactor(apiComm: ApiComm): SignupStepOneInteractor {
        return SignupStepOneInteractor(apiComm)
    }
}
