/*
 * Dagger component that injects DownloadFragment using DownloadModule, with HomeComponent as a
 * dependency, and exposes its AnalyticsManager.
 */
package br.com.evvomex.view.download.di

import br.com.evvomex.di.annotations.PerFragment
import br.com.evvomex.manager.AnalyticsManager
import br.com.evvomex.view.download.DownloadFragment
import br.com.evvomex.view.home.di.HomeComponent
import dagger.Component

@PerFragment
@Component(dependencies = [HomeComponent::class], modules = [DownloadModule::class])
interface DownloadComponent {

    fun inject(target: DownloadFragment)

    /**
     * Provision method, so components that depend on this one can obtain the same fragment-scoped
     * AnalyticsManager.
     */
    fun provideAnalyticsManager(): AnalyticsManager
}
