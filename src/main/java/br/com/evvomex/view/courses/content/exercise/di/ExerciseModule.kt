/*
 * Wires the exercise screen's objects for one fragment's component. The application context feeds
 * AnalyticsManager, HomeNavigator feeds the router, and ApiComm feeds the interactor. The
 * presenter then takes all three built pieces. Each binding is @PerFragment, so one component
 * instance reuses a single copy of each.
 */
package br.com.evvomex.view.courses.content.exercise.di

import android.content.Context

import br.com.evvomex.application.MainApplication
import br.com.evvomex.di.annotations.PerFragment
import br.com.evvomex.manager.AnalyticsManager
import br.com.evvomex.rest.ApiComm
import br.com.evvomex.view.courses.content.exercise.ExerciseInteractor
import br.com.evvomex.view.courses.content.exercise.ExercisePresenter
import br.com.evvomex.view.courses.content.exercise.router.ExerciseActivityRouter
import br.com.evvomex.view.courses.content.exercise.router.ExerciseRouter
import br.com.evvomex.view.home.router.HomeNavigator

import dagger.Module
import dagger.Provides

/**
 * HomeNavigator and ApiComm are not provided here; Dagger takes them from HomeComponent.
 */
@Module
class ExerciseModule {

    /**
     * Though scoped per fragment, it returns the process-wide application context, so no fragment
     * or activity is kept alive by it.
     */
    @PerFragment @Provides
    fun providesContext() : Context {
        return MainApplication.appContext
    }

    @PerFragment @Provides
    fun router(navigator: HomeNavigator) : ExerciseRouter {
        return ExerciseActivityRouter(navigator)
    }

    @PerFragment @Provides
    fun analytics(context: Context): AnalyticsManager {
        return AnalyticsManager(context)
    }

    @PerFragment @Provides
    fun interactor(apiComm: ApiComm) : ExerciseInteractor {
        return ExerciseInteractor(apiComm)
    }

    /**
     * Depends on the three bindings above, so Dagger builds the analytics, router and interactor
     * before the presenter.
     */
    @PerFragment @Provides
    fun presenter(analyticsManager: AnalyticsManager, router: ExerciseRouter, interactor: ExerciseInteractor) : ExercisePresenter {
        return ExercisePresenter(analyticsManager, router, interactor)
    }
}
