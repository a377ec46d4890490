/*
 * Builds the lessons list graph. The application Context feeds AnalyticsManager, and ApiComm feeds
 * LessonsInteractor. A HomeNavigator from HomeComponent is wrapped as the LessonsRouter. All three
 * are passed into LessonsPresenter. Each @PerFragment binding exists once per component, so
 * injections within one component share instances.
 */
package br.com.evvomex.view.lesson.di

import android.content.Context

import br.com.evvomex.application.MainApplication
import br.com.evvomex.di.annotations.PerFragment
import br.com.evvomex.manager.AnalyticsManager
import br.com.evvomex.rest.ApiComm
import br.com.evvomex.view.home.router.HomeNavigator
import br.com.evvomex.view.lesson.LessonsInteractor
import br.com.evvomex.view.lesson.LessonsPresenter
import br.com.evvomex.view.lesson.router.LessonsActivityRouter
import br.com.evvomex.view.lesson.router.LessonsRouter

import dagger.Module
import dagger.Provides

@Module
class LessonsModule {

    /**
     * HomeNavigator is not built here, so it must come from HomeComponent. Changing that
     * dependency breaks router creation.
     */
    @PerFragment
    @Provides
    fun providesContext(): Context = MainApplication.appContext

    /* Router */
    @PerFragment
    @Provides
    fun router(navigator: HomeNavigator): LessonsRouter = LessonsActivityRouter(navigator)

    /* Monitoring */
    @PerFragment
    @Provides
    fun analytics(context: Context) = AnalyticsManager(context)

    /* Interactor */
    @PerFragment
    @Provides
    fun interactor(apiComm: ApiComm) = LessonsInteractor(apiComm)

    /* Presenter */
    @PerFragment
    @Provides
    fun presenter(
            analyticsManager: AnalyticsManager,
            router: LessonsRouter,
            interactor: LessonsInteractor)
            = LessonsPresenter(analyticsManager, router, interactor)


}
