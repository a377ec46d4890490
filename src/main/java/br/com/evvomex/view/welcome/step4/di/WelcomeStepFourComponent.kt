/*
 * Dagger component scoped per fragment. It takes the bindings WelcomeComponent exposes, such as
 * the navigator, and builds the presenter graph from WelcomeStepFourModule.
 */
package br.com.evvomex.view.welcome.step4.di

import br.com.evvomex.di.annotations.PerFragment
import br.com.evvomex.view.welcome.di.WelcomeComponent
import br.com.evvomex.view.welcome.step4.WelcomeStepFourFragment

import dagger.Component

@PerFragment
@Component(
    dependencies = [WelcomeComponent::class],
    modules = [WelcomeStepFourModule::class]
)
interface WelcomeStepFourComponent {
    fun inject(target: WelcomeStepFourFragment)
}
