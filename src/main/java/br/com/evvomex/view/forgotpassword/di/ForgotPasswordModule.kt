/*
 * Builds the forgot-password screen's object graph: the activity feeds a navigator,
 * ForgotPasswordActivityRouter wraps that navigator, and the presenter receives the router
 * together with an interactor over ApiComm and an AnalyticsManager. Every binding is @PerActivity,
 * so one component instance shares a single copy of each.
 */
package br.com.evvomex.view.forgotpassword.di

import android.content.Context
import br.com.evvomex.di.annotations.PerActivity
import br.com.evvomex.manager.AnalyticsManager
import br.com.evvomex.rest.ApiComm
import br.com.evvomex.view.forgotpassword.ForgotPasswordActivity
import br.com.evvomex.view.forgotpassword.ForgotPasswordInteractor
import br.com.evvomex.view.forgotpassword.ForgotPasswordPresenter
import br.com.evvomex.view.forgotpassword.router.ForgotPasswordActivityRouter
import br.com.evvomex.view.forgotpassword.router.ForgotPasswordNavigator
import br.com.evvomex.view.forgotpassword.router.ForgotPasswordRouter
import dagger.Module
import dagger.Provides

@Module
class ForgotPasswordModule {

    @PerActivity
    @Provides
    fun presenter(analyticsManager: AnalyticsManager, interactor: ForgotPasswordInteractor, router: ForgotPasswordRouter): ForgotPasswordPresenter {
        return ForgotPasswordPresenter(analyticsManager, interactor, router)
    }

    @PerActivity
    @Provides
    fun interactor(apiComm: ApiComm): ForgotPasswordInteractor {
        return ForgotPasswordInteractor(apiComm)
    }

    @PerActivity
    @Provides
    fun navigator(activity: ForgotPasswordActivity): ForgotPasswordNavigator {
        return ForgotPasswordNavigator(activity)
    }

    @PerActivity
    @Provides
    fun router(navigator: ForgotPasswordNavigator): ForgotPasswordRouter {
        return ForgotPasswordActivityRouter(navigator)
    }

    @PerActivity
    @Provides
    fun analytics(context: Context): AnalyticsManager {
        return AnalyticsManager(context)
    }
}
