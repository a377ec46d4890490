/*
 * A per-fragment Dagger component injects LessonsFragment, combining LessonsModule with the
 * bindings exposed by HomeComponent.
 */
package br.com.evvomex.view.lesson.di

import br.com.evvomex.di.annotations.PerFragment
import br.com.evvomex.manager.AnalyticsManager
import br.com.evvomex.view.home.di.HomeComponent
import br.com.evvomex.view.lesson.LessonsFragment

import dagger.Component

@PerFragment
@Component(dependencies = [(HomeComponent::class)], modules = [(LessonsModule::class)])
interface LessonsComponent {
    fun inject(target: LessonsFragment)

    /**
     * Lets holders of the component reach the same scoped AnalyticsManager.
     */
    fun provideAnalyticsManager(): AnalyticsManager
}
