/*
 * Builds the lesson details graph: the application Context feeds AnalyticsManager, and ApiComm
 * from the parent component feeds LessonDetailsInteractor. Both then go into
 * LessonDetailsPresenter. With @PerFragment, each binding is created once per component instance.
 */
package br.com.evvomex.view.lesson.details.di

import android.content.Context

import br.com.evvomex.application.MainApplication
import br.com.evvomex.di.annotations.PerFragment
import br.com.evvomex.manager.AnalyticsManager
import br.com.evvomex.rest.ApiComm
import br.com.evvomex.view.lesson.details.LessonDetailsInteractor
import br.com.evvomex.view.lesson.details.LessonDetailsPresenter

import dagger.Module
import dagger.Provides

@Module
class LessonDetailsModule {

    /**
     * The application context is used, not the fragment's, so AnalyticsManager is never handed a
     * fragment-bound context.
     */
    @PerFragment
    @Provides
    fun providesContext(): Context = MainApplication.appContext

    /* Monitoring */
    @PerFragment
    @Provides
    fun analytics(context: Context) = AnalyticsManager(context)

    /* Interactor */
    @PerFragment
    @Provides
    fun interactor(apiComm: ApiComm) = LessonDetailsInteractor(apiComm)

    /* Presenter */
    @PerFragment
    @Provides
    fun presenter(analyticsManager: AnalyticsManager, interactor: LessonDetailsInteractor)
            = LessonDetailsPresenter(analyticsManager, interactor)

}
