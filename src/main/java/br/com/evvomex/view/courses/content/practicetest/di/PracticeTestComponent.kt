/*
 * Builds the practice test fragment's object graph from PracticeTestModule plus the bindings
 * HomeComponent exposes, scoping each binding to one component instance.
 */
package br.com.evvomex.view.courses.content.practicetest.di

import br.com.evvomex.di.annotations.PerFragment
import br.com.evvomex.manager.AnalyticsManager
import br.com.evvomex.view.courses.content.practicetest.PracticeTestFragment
import br.com.evvomex.view.home.di.HomeComponent

import dagger.Component

/**
 * Dagger component to Practice Test
 */
@PerFragment
@Component(dependencies = arrayOf(HomeComponent::class), modules = arrayOf(PracticeTestModule::class))
interface PracticeTestComponent {
    /**
     * Exposes the scoped AnalyticsManager, the same instance the presenter receives.
     */
    fun provideAnalyticsManager(): AnalyticsManager
    fun inject(target: PracticeTestFragment)
}
