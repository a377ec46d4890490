/*
 * Provides the login screen's objects, each kept once per component by PerActivity: the activity
 * feeds the navigator, the navigator feeds the router, ApiComm feeds the interactor, and the
 * interactor plus router feed the presenter.
 */
package br.com.evvomex.view.login.di

import br.com.evvomex.di.annotations.PerActivity
import br.com.evvomex.rest.ApiComm
import br.com.evvomex.view.login.LoginActivity
import br.com.evvomex.view.login.LoginInteractor
import br.com.evvomex.view.login.LoginPresenter
import br.com.evvomex.view.login.router.LoginActivityRouter
import br.com.evvomex.view.login.router.LoginNavigator
import br.com.evvomex.view.login.router.LoginRouter
import dagger.Module
import dagger.Provides

@Module
class LoginModule {
    @PerActivity
    @Provides
    fun router(navigator: LoginNavigator): LoginRouter {
        // Callers receive only the LoginRouter interface, so the presenter never touches the
        // navigator directly.
        return LoginActivityRouter(navigator)
    }

    @PerActivity
    @Provides
    fun interactor(apiComm: ApiComm): LoginInteractor {
        // ApiComm has no provider in this module, so it must come from the parent AppComponent.
        return LoginInteractor(apiComm)
    }

    @PerActivity
    @Provides
    fun navigator(activity: LoginActivity): LoginNavigator {
        return LoginNavigator(activity)
    }

    @PerActivity
    @Provides
    fun presenter(
        interactor: LoginInteractor,
        router: LoginRouter
    ): LoginPresenter {
        return LoginPresenter(interactor, router)
    }
}
