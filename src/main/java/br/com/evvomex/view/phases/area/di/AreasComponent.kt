/*
 * Dagger component that injects AreasFragment with per-fragment objects from AreasModule, drawing
 * its upstream bindings from HomeComponent.
 */
package br.com.evvomex.view.phases.area.di

import br.com.evvomex.di.annotations.PerFragment
import br.com.evvomex.view.home.di.HomeComponent
import br.com.evvomex.view.phases.area.AreasFragment
import dagger.Component

@PerFragment
@Component(dependencies = [HomeComponent::class], modules = [AreasModule::class])
interface AreasComponent {

	fun inject(fragment: AreasFragment)
}
