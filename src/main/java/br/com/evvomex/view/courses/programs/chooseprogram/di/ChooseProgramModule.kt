/*
 * Supplies the choose-program dialog's presenter, built with no arguments and scoped so that one
 * component instance reuses a single presenter.
 */
package br.com.evvomex.view.courses.programs.chooseprogram.di

import br.com.evvomex.di.annotations.PerFragment
import br.com.evvomex.view.courses.programs.chooseprogram.ChooseProgramPresenter

import dagger.Module
import dagger.Provides

@Module
class ChooseProgramModule {

    @Provides
    @PerFragment
    fun presenter(): ChooseProgramPresenter {
        return ChooseProgramPresenter()
    }

}
