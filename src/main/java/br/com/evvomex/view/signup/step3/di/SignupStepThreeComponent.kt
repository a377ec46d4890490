/*
 * Dagger component scoped per fragment that combines SignupStepThreeModule with what
 * SignupComponent exposes to inject SignupStepThreeFragment.
 */
package br.com.evvomex.view.signup.step3.di

import br.com.evvomex.di.annotations.PerFragment
import br.com.evvomex.view.signup.di.SignupComponent
import br.com.evvomex.view.signup.step3.SignupStepThreeFragment
import dagger.Component

@PerFragment
@Component(modules = [SignupStepThreeModule::class], dependencies = [SignupComponent::class])
interface SignupStepThreeComponent {
    fun inject(target: SignupStepThreeFragment)
}
