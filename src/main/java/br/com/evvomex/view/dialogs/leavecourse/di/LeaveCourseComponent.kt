/*
 * Per-fragment-scoped Dagger component that builds the leave-course module's bindings and injects
 * them into the dialog.
 */
package br.com.evvomex.view.dialogs.leavecourse.di

import br.com.evvomex.di.annotations.PerFragment
import br.com.evvomex.view.dialogs.leavecourse.LeaveCourseFragmentDialog
import dagger.Component

@PerFragment
@Component(modules = [LeaveCourseModule::class])
interface LeaveCourseComponent {
    fun inject(target: LeaveCourseFragmentDialog)
}
