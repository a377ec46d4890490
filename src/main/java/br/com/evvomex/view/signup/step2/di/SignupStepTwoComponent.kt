/*
 * Dagger component, scoped per fragment, that builds the step-two objects from SignupStepTwoModule
 * plus the bindings SignupComponent exposes, and injects them into SignupStepTwoFragment.
 */
package br.com.evvomex.view.signup.step2.di

import br.com.evvomex.di.annotations.PerFragment
import br.com.evvomex.view.signup.di.SignupComponent
import br.com.evvomex.view.signup.step2.SignupStepTwoFragment
import dagger.Component

@PerFragment
@Component (
    dependencies = [SignupComponent::class],
    modules = [SignupStepTwoModule::class]
)
interface SignupStepTwoComponent {

    fun inject(signupStepTwoFragment: SignupStepTwoFragment)

}
