/*
 * Builds the dependency graph for the courses timeline screen. The presenter is assembled from
 * three parts: an AnalyticsManager made on the application context, a router that forwards to
 * HomeNavigator, and an interactor around ApiComm. This module does not provide HomeNavigator or
 * ApiComm, so they must reach the graph from outside it, such as from its dependency component.
 */
package br.com.evvomex.view.courses.timeline.di

import android.content.Context
import br.com.evvomex.application.MainApplication
import br.com.evvomex.di.annotations.PerFragment
import br.com.evvomex.manager.AnalyticsManager
import br.com.evvomex.rest.ApiComm
import br.com.evvomex.view.courses.timeline.CoursesTimelineInteractor
import br.com.evvomex.view.courses.timeline.CoursesTimelinePresenter
import br.com.evvomex.view.courses.timeline.router.CoursesTimelineActivityRouter
import br.com.evvomex.view.courses.timeline.router.CoursesTimelineRouter
import br.com.evvomex.view.home.router.HomeNavigator
import dagger.Module
import dagger.Provides

@Module
class CoursesTimelineModule {

    @PerFragment
    @Provides
    fun providesContext(): Context = MainApplication.appContext

    @PerFragment
    @Provides
    fun router(navigator: HomeNavigator): CoursesTimelineRouter = CoursesTimelineActivityRouter(navigator)

    @PerFragment
    @Provides
    fun analytics(context: Context) = AnalyticsManager(context)

    @PerFragment
    @Provides
    fun interactor(apiComm: ApiComm) = CoursesTimelineInteractor(apiComm)

    /**
     * The presenter receives the same scoped AnalyticsManager that the component exposes through
     * provideAnalyticsManager, since each provider here is PerFragment.
     */
    @PerFragment
    @Provides
    fun presenter(analyticsManager: AnalyticsManager, router: CoursesTimelineRouter, interactor: CoursesTimelineInteractor) = CoursesTimelinePresenter(analyticsManager, router, interactor)
}
