/*
 * Dagger component for the choose-program dialog; it has no component dependencies, so everything
 * it injects comes from ChooseProgramModule.
 */
package br.com.evvomex.view.courses.programs.chooseprogram.di

import br.com.evvomex.di.annotations.PerFragment
import br.com.evvomex.view.courses.programs.chooseprogram.ChooseProgramFragmentDialog

import dagger.Component

@PerFragment
@Component(modules = [ChooseProgramModule::class])
interface ChooseProgramComponent {

    fun inject(target: ChooseProgramFragmentDialog)
}
