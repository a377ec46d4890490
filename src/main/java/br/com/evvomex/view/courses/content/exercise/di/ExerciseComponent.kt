/*
 * Per-fragment Dagger component for the exercise screen that combines HomeComponent's bindings
 * with ExerciseModule's and injects ExerciseFragment.
 */
package br.com.evvomex.view.courses.content.exercise.di

import br.com.evvomex.di.annotations.PerFragment
import br.com.evvomex.manager.AnalyticsManager
import br.com.evvomex.view.courses.content.exercise.ExerciseFragment
import br.com.evvomex.view.home.di.HomeComponent

import dagger.Component

/**
 * Dagger component to Exercise
 */
@PerFragment
@Component(dependencies = arrayOf(HomeComponent::class), modules = arrayOf(ExerciseModule::class))
interface ExerciseComponent {
    /**
     * Returns the same per-fragment instance that the presenter receives.
     */
    fun provideAnalyticsManager(): AnalyticsManager
    fun inject(exerciseFragment: ExerciseFragment)
}
