/*
 * Supplies the signup step-three objects, one instance per fragment scope. The interactor wraps
 * ApiComm and the router wraps SignupNavigator. The presenter is then built from both, plus
 * AnalyticsManager.
 */
package br.com.evvomex.view.signup.step3.di

import br.com.evvomex.di.annotations.PerFragment
import br.com.evvomex.manager.AnalyticsManager
import br.com.evvomex.rest.ApiComm
import br.com.evvomex.view.signup.router.SignupNavigator
import br.com.evvomex.view.signup.step3.SignupStepThreeInteractor
import br.com.evvomex.view.signup.step3.SignupStepThreePresenter
import br.com.evvomex.view.signup.step3.router.SignupStepThreeActivityRouter
import br.com.evvomex.view.signup.step3.router.SignupStepThreeRouter
import dagger.Module
import dagger.Provides

@Module
class SignupStepThreeModule {

    @PerFragment
    @Provides
    fun presenter(analyticsManager: AnalyticsManager, router: SignupStepThreeRouter,
                  interactor: SignupStepThreeInteractor): SignupStepThreePresenter {
        return SignupStepThreePresenter(analyticsManager, router, interactor)
    }

    @PerFragment
    @Provides
    fun router(navigator: SignupNavigator): SignupStepThreeRouter {
        return SignupStepThreeActivityRouter(navigator)
    }

    @PerFragment
    @Provides
    fun interactor(apiComm: ApiComm): SignupStepThreeInteractor {
        return SignupStepThreeInteractor(apiComm)
    }
}
