/*
 * Dagger component scoped with PerFragment that fills CourseOutdatedFragmentDialog's injected
 * fields from the bindings in CourseOutdatedModule.
 */
package br.com.evvomex.view.dialogs.course.outdated.di

import br.com.evvomex.di.annotations.PerFragment
import br.com.evvomex.view.dialogs.course.outdated.CourseOutdatedFragmentDialog
import dagger.Component

@PerFragment
@Component(modules = [CourseOutdatedModule::class])
interface CourseOutdatedComponent {
    fun inject(target: CourseOutdatedFragmentDialog)
}
