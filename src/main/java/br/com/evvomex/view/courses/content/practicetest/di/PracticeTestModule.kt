/*
 * Supplies the practice test screen's dependencies: MainApplication's Context feeds
 * AnalyticsManager, HomeNavigator feeds the router, ApiComm feeds the interactor, and all three
 * feed the presenter. With @PerFragment, each object is built once per component instance, so the
 * presenter and the component share one AnalyticsManager.
 */
package br.com.evvomex.view.courses.content.practicetest.di

import android.content.Context

import br.com.evvomex.application.MainApplication
import br.com.evvomex.di.annotations.PerFragment
import br.com.evvomex.manager.AnalyticsManager
import br.com.evvomex.rest.ApiComm
import br.com.evvomex.view.courses.content.practicetest.PracticeTestInteractor
import br.com.evvomex.view.courses.content.practicetest.PracticeTestPresenter
import br.com.evvomex.view.courses.content.practicetest.router.PracticeTestActivityRouter
import br.com.evvomex.view.courses.content.practicetest.router.PracticeTestRouter
import br.com.evvomex.view.home.router.HomeNavigator

import dagger.Module
import dagger.Provides

@Module
class PracticeTestModule {

    @PerFragment @Provides
    fun providesContext() : Context{
        // Taken statically from MainApplication rather than from the fragment, so the module needs
        // no constructor arguments.
        return MainApplication.getAppContext()
    }

    @PerFragment @Provides
    fun router(navigator: HomeNavigator) : PracticeTestRouter{
        // HomeNavigator is not provided in this module, so it must come from HomeComponent.
        return PracticeTestActivityRouter(navigator)
    }

    @PerFragment @Provides
    fun analytics(context: Context): AnalyticsManager {
        return AnalyticsManager(context)
    }

    @PerFragment @Provides
    fun interactor(apiComm: ApiComm) : PracticeTestInteractor {
        return PracticeTestInteractor(apiComm)
    }

    @PerFragment @Provides
    fun presenter(analyticsManager: AnalyticsManager, router: PracticeTestRouter, interactor: PracticeTestInteractor) : PracticeTestPresenter{
        return PracticeTestPresenter(analyticsManager, router, interactor)
    }
}
