/*
 * Dagger component scoped with PerFragment that fills CourseUpdatedFragmentDialog's injected
 * presenter from CourseUpdatedModule.
 */
package br.com.evvomex.view.dialogs.course.updated.di

import br.com.evvomex.di.annotations.PerFragment
import br.com.evvomex.view.dialogs.course.updated.CourseUpdatedFragmentDialog
import dagger.Component

@PerFragment
@Component(modules = [CourseUpdatedModule::class])
interface CourseUpdatedComponent {
    fun inject(target: CourseUpdatedFragmentDialog)
}
