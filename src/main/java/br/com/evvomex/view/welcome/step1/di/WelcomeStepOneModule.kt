/*
 * Supplies the first welcome step's presenter and interactor. PerFragment scope caches each of
 * them once per component instance.
 */
package br.com.evvomex.view.welcome.step1.di

import br.com.evvomex.di.annotations.PerFragment
import br.com.evvomex.rest.ApiComm
import br.com.evvomex.view.welcome.step1.WelcomeStepOneInteractor
import br.com.evvomex.view.welcome.step1.WelcomeStepOnePresenter

import dagger.Module
import dagger.Provides

@Module
class WelcomeStepOneModule {

    @PerFragment
    @Provides
    fun presenter(interactor: WelcomeStepOneInteractor) = WelcomeStepOnePresenter(interactor)

    /**
     * ApiComm is not bound in this module, so Dagger must resolve it elsewhere in the graph.
     */
    @PerFragment
    @Provides
    fun interactor(apiComm: ApiComm) = WelcomeStepOneInteractor(apiComm)

}
