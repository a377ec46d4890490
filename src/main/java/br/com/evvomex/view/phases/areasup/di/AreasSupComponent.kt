/*
 * Declares the fragment-scoped Dagger component that injects AreasSupFragment, taking shared
 * bindings from HomeComponent and local ones from AreasSupModule.
 */
package br.com.evvomex.view.phases.areasup.di

import br.com.evvomex.di.annotations.PerFragment
import br.com.evvomex.view.home.di.HomeComponent
import br.com.evvomex.view.phases.areasup.AreasSupFragment

import dagger.Component

@PerFragment
@Component(dependencies = [HomeComponent::class], modules = [AreasSupModule::class])
interface AreasSupComponent {
    fun inject(target: AreasSupFragment)
}
