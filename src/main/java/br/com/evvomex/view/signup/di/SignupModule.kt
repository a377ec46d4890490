/*
 * Wires the signup graph: the bound SignupActivity yields a SignupNavigator, which
 * SignupActivityRouter wraps and SignupPresenter receives. AnalyticsManager is built from a
 * Context that must come from AppComponent, since this module provides none. Each binding is
 * PerActivity, so one instance is shared per component.
 */
package br.com.evvomex.view.signup.di

import android.content.Context
import br.com.evvomex.di.annotations.PerActivity
import br.com.evvomex.manager.AnalyticsManager
import br.com.evvomex.view.signup.SignupActivity
import br.com.evvomex.view.signup.SignupPresenter
import br.com.evvomex.view.signup.router.SignupActivityRouter
import br.com.evvomex.view.signup.router.SignupNavigator
import br.com.evvomex.view.signup.router.SignupRouter
import dagger.Module
import dagger.Provides

@Module
class SignupModule {

    @PerActivity
    @Provides
    fun analytics(context: Context): AnalyticsManager {
        return AnalyticsManager(context)
    }

    @PerActivity
    @Provides
    fun router(navigator: SignupNavigator): SignupRouter {
        return SignupActivityRouter(navigator)
    }

    @PerActivity
    @Provides
    fun navigator(activity: SignupActivity): SignupNavigator {
        return SignupNavigator(activity)
    }

    @PerActivity
    @Provides
    fun presenter(router: SignupRouter): SignupPresenter {
        return SignupPresenter(router)
    }
}
