/*
 * Wires the courses screen: MainApplication's Context feeds AnalyticsManager, HomeNavigator feeds
 * CoursesActivityRouter, ApiComm feeds CoursesInteractor, and those three build CoursesPresenter.
 * With @PerFragment, each object is created once per CoursesComponent instance and reused by
 * everything in it.
 */
package br.com.evvomex.view.courses.di

import android.content.Context

import br.com.evvomex.application.MainApplication
import br.com.evvomex.di.annotations.PerFragment
import br.com.evvomex.manager.AnalyticsManager
import br.com.evvomex.rest.ApiComm
import br.com.evvomex.view.courses.CoursesInteractor
import br.com.evvomex.view.courses.CoursesPresenter
import br.com.evvomex.view.courses.router.CoursesActivityRouter
import br.com.evvomex.view.courses.router.CoursesRouter
import br.com.evvomex.view.home.router.HomeNavigator

import dagger.Module
import dagger.Provides

@Module
class CoursesModule {

    @PerFragment @Provides
    fun providesContext() : Context{
        return MainApplication.getAppContext()
    }

    @PerFragment @Provides
    fun router(navigator: HomeNavigator) : CoursesRouter{
        return CoursesActivityRouter(navigator)
    }

    @PerFragment @Provides
    fun analytics(context: Context): AnalyticsManager {
        return AnalyticsManager(context)
    }

    @PerFragment @Provides
    fun interactor(apiComm: ApiComm) : CoursesInteractor {
        // ApiComm must be exposed by HomeComponent, since no method here provides it.
        return CoursesInteractor(apiComm)
    }

    @PerFragment @Provides
    fun presenter(analyticsManager: AnalyticsManager, router: CoursesRouter, interactor: CoursesInteractor) : CoursesPresenter{
        // Receives the same AnalyticsManager that CoursesComponent exposes to dependents.
        return CoursesPresenter(analyticsManager, router, interactor)
    }
}
