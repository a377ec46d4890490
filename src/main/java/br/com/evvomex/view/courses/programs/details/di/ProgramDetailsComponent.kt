/*
 * Per-fragment Dagger graph for the program details fragment; it builds on HomeComponent, which
 * has to expose the ApiComm and HomeNavigator that ProgramDetailsModule consumes.
 */
package br.com.evvomex.view.courses.programs.details.di

import br.com.evvomex.di.annotations.PerFragment
import br.com.evvomex.manager.AnalyticsManager
import br.com.evvomex.view.courses.programs.details.ProgramDetailsFragment
import br.com.evvomex.view.home.di.HomeComponent

import dagger.Component

@PerFragment
@Component(dependencies = [HomeComponent::class], modules = [ProgramDetailsModule::class])
interface ProgramDetailsComponent {

    fun inject(target: ProgramDetailsFragment)
    fun provideAnalyticsManager(): AnalyticsManager
}
