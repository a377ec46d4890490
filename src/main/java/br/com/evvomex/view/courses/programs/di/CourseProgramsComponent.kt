/*
 * Per-fragment graph for the course programs fragment, depending on HomeComponent for the ApiComm
 * and HomeNavigator its module requires.
 */
package br.com.evvomex.view.courses.programs.di

import br.com.evvomex.di.annotations.PerFragment
import br.com.evvomex.view.courses.programs.CourseProgramsFragment
import br.com.evvomex.view.home.di.HomeComponent

import dagger.Component

@PerFragment
@Component(dependencies = [HomeComponent::class], modules = [CourseProgramsModule::class])
interface CourseProgramsComponent {

    fun inject(target: CourseProgramsFragment)
}
