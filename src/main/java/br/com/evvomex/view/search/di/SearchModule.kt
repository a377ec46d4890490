/*
 * Supplies the search screen's graph: the application context feeds AnalyticsManager, ApiComm
 * feeds SearchInteractor, and both are combined into SearchPresenter. ApiComm must come from the
 * dependency component, since this module provides none. Each binding is PerFragment, so one
 * instance is shared within a component.
 */
package br.com.evvomex.view.search.di

import android.content.Context
import br.com.evvomex.application.MainApplication
import br.com.evvomex.di.annotations.PerFragment
import br.com.evvomex.manager.AnalyticsManager
import br.com.evvomex.rest.ApiComm
import br.com.evvomex.view.search.SearchInteractor
import br.com.evvomex.view.search.SearchPresenter
import dagger.Module
import dagger.Provides

@Module
class SearchModule {

    @PerFragment
    @Provides
    fun providesContext(): Context {
        // Returns the application-wide context, not the fragment's, so objects built from it
        // cannot keep a fragment alive.
        return MainApplication.appContext
    }

    @PerFragment
    @Provides
    fun analytics(context: Context): AnalyticsManager {
        return AnalyticsManager(context)
    }

    @PerFragment
    @Provides
    fun interactor(apiComm: ApiComm): SearchInteractor {
        return SearchInteractor(apiComm)
    }

    @PerFragment
    @Provides
    fun presenter(analyticsManager: AnalyticsManager,
                  interactor: SearchInteractor): SearchPresenter {
        return SearchPresenter(analyticsManager, interactor)
    }
}
