/*
 * Declares the fragment-scoped Dagger component for the first welcome step. It requires a
 * WelcomeComponent instance and injects WelcomeStepOneFragment.
 */
package br.com.evvomex.view.welcome.step1.di

import br.com.evvomex.di.annotations.PerFragment
import br.com.evvomex.view.welcome.di.WelcomeComponent
import br.com.evvomex.view.welcome.step1.WelcomeStepOneFragment

import dagger.Component

@PerFragment
@Component(dependencies = arrayOf(WelcomeComponent::class), modules = arrayOf(WelcomeStepOneModule::class))
interface WelcomeStepOneComponent {

    fun inject(target: WelcomeStepOneFragment)
}
