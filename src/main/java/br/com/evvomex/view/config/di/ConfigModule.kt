/*
 * Supplies the settings screen's objects to Dagger, each once per fragment scope. The application
 * context feeds AnalyticsManager, and the presenter is assembled from that manager, a fresh
 * ConfigInteractor and a ConfigRouter wrapping a HomeNavigator.
 */
package br.com.evvomex.view.config.di

import android.content.Context

import br.com.evvomex.application.MainApplication
import br.com.evvomex.di.annotations.PerFragment
import br.com.evvomex.manager.AnalyticsManager
import br.com.evvomex.view.config.ConfigInteractor
import br.com.evvomex.view.config.ConfigPresenter
import br.com.evvomex.view.config.router.ConfigActivityRouter
import br.com.evvomex.view.config.router.ConfigRouter
import br.com.evvomex.view.home.router.HomeNavigator

import dagger.Module
import dagger.Provides

@Module
class ConfigModule {
    @PerFragment
    @Provides
    fun providesContext(): Context {
        return MainApplication.appContext
    }

    @PerFragment
    @Provides
    fun analytics(context: Context): AnalyticsManager {
        return AnalyticsManager(context)
    }

    @PerFragment
    @Provides
    fun interactor(): ConfigInteractor {
        return ConfigInteractor()
    }

    @PerFragment
    @Provides
    fun router(navigator: HomeNavigator): ConfigRouter {
        return ConfigActivityRouter(navigator)
    }

    @PerFragment
    @Provides
    fun presenter(analyticsManager: AnalyticsManager, interactor: ConfigInteractor, router: ConfigRouter): ConfigPresenter {
        return ConfigPresenter(analyticsManager, interactor, router)
    }
}
