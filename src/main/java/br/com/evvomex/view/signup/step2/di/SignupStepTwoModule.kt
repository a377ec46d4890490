/*
 * Provides the step-two presenter, router and interactor, each scoped per fragment so that one
 * fragment's graph reuses a single instance of each. Dagger builds the interactor from three API
 * clients and the router from SignupNavigator, then passes both, with AnalyticsManager, into the
 * presenter.
 */
package br.com.evvomex.view.signup.step2.di

import br.com.evvomex.di.annotations.PerFragment
import br.com.evvomex.manager.AnalyticsManager
import br.com.evvomex.rest.ApiCEPComm
import br.com.evvomex.rest.ApiComm
import br.com.evvomex.rest.ApiPagarmeComm
import br.com.evvomex.view.signup.router.SignupNavigator
import br.com.evvomex.view.signup.step2.SignupStepTwoInteractor
import br.com.evvomex.view.signup.step2.SignupStepTwoPresenter
import br.com.evvomex.view.signup.step2.router.SignupStepTwoActivityRouter
import br.com.evvomex.view.signup.step2.router.SignupStepTwoRouter
import dagger.Module
import dagger.Provides

@Module
class SignupStepTwoModule {

    @PerFragment
    @Provides
    fun presenter(
        analyticsManager: AnalyticsManager,
        router: SignupStepTwoRouter,
        interactor: SignupStepTwoInteractor
    ): SignupStepTwoPresenter = SignupStepTwoPresenter(analyticsManager, router, interactor)

    @PerFragment
    @Provides
    fun router(navigator: SignupNavigator): SignupStepTwoRouter {
        // The interface type is returned so the presenter depends only on SignupStepTwoRouter,
        // while navigation is carried out by the activity router wrapping the navigator.
        return SignupStepTwoActivityRouter(navigator)
    }

    @PerFragment
    @Provides
    fun interactor(
        apiComm: ApiComm,
        apiCEPComm: ApiCEPComm,
        apiPagarmeComm: ApiPagarmeComm
    ): SignupStepTwoInteractor {
        return SignupStepTwoInteractor(apiComm, apiCEPComm, apiPagarmeComm)
    }

}
