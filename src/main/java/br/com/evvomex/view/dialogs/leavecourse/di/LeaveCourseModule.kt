/*
 * Supplies the leave-course presenter, scoped so that one component returns the same instance for
 * every request.
 */
package br.com.evvomex.view.dialogs.leavecourse.di

import br.com.evvomex.di.annotations.PerFragment
import br.com.evvomex.view.dialogs.leavecourse.LeaveCoursePresenter
import dagger.Module
import dagger.Provides

@Module
class LeaveCourseModule() {
    @PerFragment
    @Provides
    fun presenter(): LeaveCoursePresenter = LeaveCoursePresenter()
}
