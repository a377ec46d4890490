/*
 * Declares the fragment-scoped Dagger component for step two. It needs a WelcomeComponent instance
 * and injects WelcomeStepTwoFragment.
 */
package br.com.evvomex.view.welcome.step2.di

import br.com.evvomex.di.annotations.PerFragment
import br.com.evvomex.view.welcome.di.WelcomeComponent
import br.com.evvomex.view.welcome.step2.WelcomeStepTwoFragment

import dagger.Component

@PerFragment
@Component(dependencies = arrayOf(WelcomeComponent::class), modules = arrayOf(WelcomeStepTwoModule::class))
interface WelcomeStepTwoComponent {

    fun inject(target: WelcomeStepTwoFragment)
}
