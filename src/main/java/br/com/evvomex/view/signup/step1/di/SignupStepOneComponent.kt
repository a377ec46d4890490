/*
 * Dagger component that injects SignupStepOneFragment, building its objects from
 * SignupStepOneModule and from the bindings SignupComponent exposes, scoped per fragment.
 */
package br.com.evvomex.view.signup.step1.di

import br.com.evvomex.di.annotations.PerFragment
import br.com.evvomex.view.signup.di.SignupComponent
import br.com.evvomex.view.signup.step1.SignupStepOneFragment

import dagger.Component

@PerFragment
@Component(
    dependencies = [SignupComponent::class],
    modules = [SignupStepOneModule::class]
)
interface SignupStepOneComponent {
    fun inject(target: SignupStepOneFragment)
}
