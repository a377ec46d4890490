/*
 * Provides the step-two presenter, built with no dependencies and shared within one component by
 * PerFragment scope.
 */
package br.com.evvomex.view.welcome.step2.di

import br.com.evvomex.di.annotations.PerFragment
import br.com.evvomex.view.welcome.step2.WelcomeStepTwoPresenter

import dagger.Module
import dagger.Provides

@Module
class WelcomeStepTwoModule {

    @PerFragment
    @Provides
    fun presenter() = WelcomeStepTwoPresenter()

}
