/*
 * Fragment-scoped Dagger component that injects PhasesFragment and needs a HomeComponent instance
 * plus PhasesModule to build.
 */
package br.com.evvomex.view.phases.di

import br.com.evvomex.di.annotations.PerFragment
import br.com.evvomex.view.home.di.HomeComponent
import br.com.evvomex.view.phases.PhasesFragment

import dagger.Component

@PerFragment
@Component(dependencies = [HomeComponent::class], modules = [PhasesModule::class])
interface PhasesComponent {
    fun inject(target: PhasesFragment)
}
