/*
 * Fragment-scoped Dagger component that injects SubAreasFragment, using bindings exposed by
 * HomeComponent together with objects built by SubAreasModule.
 */
package br.com.evvomex.view.phases.subarea.di

import br.com.evvomex.di.annotations.PerFragment
import br.com.evvomex.view.home.di.HomeComponent
import br.com.evvomex.view.phases.subarea.SubAreasFragment

import dagger.Component

@PerFragment
@Component(
    dependencies = [HomeComponent::class],
    modules = [SubAreasModule::class]
)
interface SubAreasComponent {
    fun inject(target: SubAreasFragment)
}
