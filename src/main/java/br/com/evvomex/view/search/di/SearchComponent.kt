/*
 * Per-fragment Dagger component that builds on HomeComponent's bindings plus SearchModule, injects
 * SearchFragment and exposes its AnalyticsManager to dependent components.
 */
package br.com.evvomex.view.search.di

import br.com.evvomex.di.annotations.PerFragment
import br.com.evvomex.manager.AnalyticsManager
import br.com.evvomex.view.home.di.HomeComponent
import br.com.evvomex.view.search.SearchFragment
import dagger.Component

@PerFragment
@Component( dependencies = [HomeComponent::class], modules = arrayOf(SearchModule::class))
interface SearchComponent {
    fun inject(target: SearchFragment)

    fun provideAnalyticsManager(): AnalyticsManager
}
