/*
 * Dagger module that builds the download screen's object graph: the application context feeds
 * AnalyticsManager, and an ApiComm feeds DownloadInteractor. Both then feed DownloadPresenter,
 * each held once per fragment scope.
 */
package br.com.evvomex.view.download.di

import android.content.Context
import br.com.evvomex.application.MainApplication
import br.com.evvomex.di.annotations.PerFragment
import br.com.evvomex.manager.AnalyticsManager
import br.com.evvomex.rest.ApiComm
import br.com.evvomex.view.download.DownloadInteractor
import br.com.evvomex.view.download.DownloadPresenter
import dagger.Module
import dagger.Provides

@Module
class DownloadModule {

    @Provides
    @PerFragment
    fun providesContext(): Context = MainApplication.appContext

    @Provides
    @PerFragment
    fun analytics(context: Context): AnalyticsManager {
        return AnalyticsManager(context)
    }

    // Interactor
    @Provides
    @PerFragment
    fun interactor(apiComm: ApiComm) = DownloadInteractor(apiComm)

    // Presenter
    @Provides
    @PerFragment
    fun presenter(analyticsManager: AnalyticsManager, interactor: DownloadInteractor): DownloadPresenter {
        return DownloadPresenter(analyticsManager, interactor)
    }
}
