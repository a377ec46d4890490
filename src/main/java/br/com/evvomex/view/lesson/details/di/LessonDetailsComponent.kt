/*
 * A Dagger component scoped per fragment injects LessonDetailsFragment. It draws bindings from
 * LessonDetailsModule and the rest, such as ApiComm, from HomeComponent.
 */
package br.com.evvomex.view.lesson.details.di

import br.com.evvomex.di.annotations.PerFragment
import br.com.evvomex.manager.AnalyticsManager
import br.com.evvomex.view.home.di.HomeComponent
import br.com.evvomex.view.lesson.details.LessonDetailsFragment

import dagger.Component

@PerFragment
@Component(dependencies = [(HomeComponent::class)], modules = [(LessonDetailsModule::class)])
interface LessonDetailsComponent {
    fun inject(target: LessonDetailsFragment)

    /**
     * Exposes the scoped AnalyticsManager to code that holds the component.
     */
    fun provideAnalyticsManager(): AnalyticsManager
}
