/*
 * Dagger component with per-fragment scope that builds ConfigModule's objects on top of
 * HomeComponent's bindings and injects them into ConfigFragment.
 */
package br.com.evvomex.view.config.di

import br.com.evvomex.di.annotations.PerFragment
import br.com.evvomex.manager.AnalyticsManager
import br.com.evvomex.view.config.ConfigFragment
import br.com.evvomex.view.home.di.HomeComponent

import dagger.Component

@PerFragment
@Component(dependencies = [HomeComponent::class], modules = [ConfigModule::class])
interface ConfigComponent {
    fun provideAnalyticsManager(): AnalyticsManager
    fun inject(target: ConfigFragment)
}
