/*
 * Dagger module that supplies a new CourseOutdatedPresenter, kept as one instance per built
 * component through the PerFragment scope.
 */
package br.com.evvomex.view.dialogs.course.outdated.di

import br.com.evvomex.di.annotations.PerFragment
import br.com.evvomex.view.dialogs.course.outdated.CourseOutdatedPresenter
import dagger.Module
import dagger.Provides

@Module
class CourseOutdatedModule {
    @PerFragment
    @Provides
    fun presenter(): CourseOutdatedPresenter {
        return CourseOutdatedPresenter()
    }
}
