/*
 * Declares the PerFragment-scoped Dagger component for step three. It depends on WelcomeComponent
 * and injects WelcomeStepThreeFragment.
 */
package br.com.evvomex.view.welcome.step3.di

import br.com.evvomex.di.annotations.PerFragment
import br.com.evvomex.view.welcome.di.WelcomeComponent
import br.com.evvomex.view.welcome.step3.WelcomeStepThreeFragment

import dagger.Component

@PerFragment
@Component(dependencies = arrayOf(WelcomeComponent::class), modules = arrayOf(WelcomeStepThreeModule::class))
interface WelcomeStepThreeComponent {

    fun inject(target: WelcomeStepThreeFragment)
}
