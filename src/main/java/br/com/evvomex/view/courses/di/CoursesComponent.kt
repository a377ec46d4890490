/*
 * Builds the courses fragment's object graph from CoursesModule plus the bindings HomeComponent
 * exposes, scoping each binding to one component instance.
 */
package br.com.evvomex.view.courses.di

import br.com.evvomex.di.annotations.PerFragment
import br.com.evvomex.manager.AnalyticsManager
import br.com.evvomex.view.courses.CoursesFragment
import br.com.evvomex.view.home.di.HomeComponent

import dagger.Component

/**
 * Dagger component to Courses
 */
@PerFragment
@Component(dependencies = arrayOf(HomeComponent::class), modules = arrayOf(CoursesModule::class))
interface CoursesComponent {
    fun provideAnalyticsManager(): AnalyticsManager
    fun inject(target: CoursesFragment)
}
