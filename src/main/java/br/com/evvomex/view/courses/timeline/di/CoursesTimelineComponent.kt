/*
 * Dagger component that injects CoursesTimelineFragment from CoursesTimelineModule and draws
 * further bindings from HomeComponent. It also exposes its fragment-scoped AnalyticsManager to
 * graphs that depend on it.
 */
package br.com.evvomex.view.courses.timeline.di

import br.com.evvomex.di.annotations.PerFragment
import br.com.evvomex.manager.AnalyticsManager
import br.com.evvomex.view.courses.timeline.CoursesTimelineFragment
import br.com.evvomex.view.home.di.HomeComponent
import dagger.Component

@PerFragment
@Component(dependencies = arrayOf(HomeComponent::class), modules = arrayOf(CoursesTimelineModule::class))
interface CoursesTimelineComponent {
    fun inject(target: CoursesTimelineFragment)
    fun provideAnalyticsManager(): AnalyticsManager
}
