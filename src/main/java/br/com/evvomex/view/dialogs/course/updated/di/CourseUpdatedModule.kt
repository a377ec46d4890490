/*
 * Dagger module that supplies a new CourseUpdatedPresenter, kept as one instance per component
 * through the PerFragment scope.
 */
package br.com.evvomex.view.dialogs.course.updated.di

import br.com.evvomex.di.annotations.PerFragment
import br.com.evvomex.view.dialogs.course.updated.CourseUpdatedPresenter
import dagger.Module
import dagger.Provides

@Module
class CourseUpdatedModule {
    @PerFragment
    @Provides
    fun presenter(): CourseUpdatedPresenter {
        return CourseUpdatedPresenter()
    }
}
