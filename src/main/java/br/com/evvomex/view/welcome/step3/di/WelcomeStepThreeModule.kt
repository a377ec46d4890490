/*
 * Provides the step-three presenter with no constructor arguments, one instance per component
 * under PerFragment scope.
 */
package br.com.evvomex.view.welcome.step3.di

import br.com.evvomex.di.annotations.PerFragment
import br.com.evvomex.view.welcome.step3.WelcomeStepThreePresenter

import dagger.Module
import dagger.Provides

@Module
class WelcomeStepThreeModule {

    @PerFragment
    @Provides
    fun presenter() = WelcomeStepThreePresenter()

}
